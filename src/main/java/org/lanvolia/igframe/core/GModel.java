/*
 * Default model that does nothing except quit on ESC, meant as a base for game models. onKeyProc
 * and onMouseProc turn the numeric type code of each event into a call to a specific handler.
 * These codes match the ones GScene passes to parseEvent. Subclasses override only the handlers
 * they need.
 */
package org.lanvolia.igframe.core;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;
import org.lanvolia.igframe.event.IGInputProc;

/**
 * 默认空业务模型类
 * 
 * <pre>
 * 默认空业务模型类
 * 此类实现ESC键退出
 * 添加Scence后通常从这里继承
 * 并根据需求重写事件代理
 * </pre>
 */
public class GModel implements IGModel,IGInputProc {

	@Override
	public void onLoad() {
		
	}

	@Override
	public void onExit() {
		
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void onRender(Graphics2D g2d) {
		
	}

	@Override
	public void onKeyProc(GKeyEvent evt) {
		// Codes 0, 1 and 2 are the ones GScene uses for pressed, released and typed keys; any
		// other code is ignored.
		switch (evt.getType()) {
		case 0: // 按下
			onKeyPressed(evt);
			break;
		case 1: // 释放
			onKeyReleased(evt);
			break;
		case 2: // 键入
			onKeyType(evt);
			break;
		default:
			break;
		}
	}

	@Override
	public void onMouseProc(GMouseEvent evt) {
		// Codes 0 to 6 match the codes given by the mouse listeners in GScene; unknown codes are
		// dropped.
		switch (evt.getType()) {
		case 0: // 按下
			onMousePressed(evt);
			break;
		case 1: // 释放
			onMouseReleased(evt);
			break;
		case 2: // 移动
			onMouseMoved(evt);
			break;
		case 3: // 拖动
			onMouseDragged(evt);
			break;
		case 4: // 单击
			onMouseClicked(evt);
			break;
		case 5: // 进入
			onMouseEntered(evt);
			break;
		case 6: // 离开
			onMouseExited(evt);
			break;
		default:
			break;
		}
	}

	@Override
	public void onKeyPressed(GKeyEvent evt) {
		 // exit stops the render loop, calls onExit and ends the process. An override that skips
		 // super loses the ESC exit.
		 if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			 GContext.getGFrame().exit();
		 }
	}

	@Override
	public void onKeyReleased(GKeyEvent evt) {
		
	}

	@Override
	public void onKeyType(GKeyEvent evt) {
		
	}

	@Override
	public void onMousePressed(GMouseEvent evt) {

	}

	@Override
	public void onMouseReleased(GMouseEvent evt) {
		
	}

	@Override
	public void onMouseMoved(GMouseEvent evt) {
		
	}

	@Override
	public void onMouseDragged(GMouseEvent evt) {
		
	}

	@Override
	public void onMouseClicked(GMouseEvent evt) {
		
	}

	@Override
	public void onMouseEntered(GMouseEvent evt) {
		
	}

	@Override
	public void onMouseExited(GMouseEvent evt) {
		
	}

}
