/*
 * Declares one handler per input kind: three for keys and seven for mouse actions. An implementor
 * receives GKeyEvent or GMouseEvent objects, which carry a type code matching the method called.
 */
package org.lanvolia.igframe.event;

/**
 * 输入事件处理接口
 * 
 * <pre>
 * GModel按事件类型码把键盘、鼠标事件分发到对应的处理方法
 * </pre>
 */
public interface IGInputProc {

	public void onKeyPressed(GKeyEvent evt);

	public void onKeyReleased(GKeyEvent evt);

	public void onKeyType(GKeyEvent evt);

	public void onMousePressed(GMouseEvent evt);

	public void onMouseReleased(GMouseEvent evt);

	public void onMouseMoved(GMouseEvent evt);

	public void onMouseDragged(GMouseEvent evt);

	public void onMouseClicked(GMouseEvent evt);

	public void onMouseEntered(GMouseEvent evt);

	public void onMouseExited(GMouseEvent evt);

}
