package cn.smssdk;

/**
 * Stand-in of the SMSSDK text-message verification service's callback (no registry serves it):
 * afterEvent(event, result, data) tells the outcome of an event (SMSSDK.EVENT_*) as
 * SMSSDK.RESULT_*.
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
