// Stand-in for Mob SMSSDK EventHandler: told of each SMSSDK event on the main thread.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
