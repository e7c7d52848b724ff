/*
 * Callback for a hint dialog, fired when its confirm button is clicked.
 */
package cn.melvirio.duojiaoplatform.listener;

public interface HintDialogListener {

	void clickConfirmButton();
	
}
