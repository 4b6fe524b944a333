// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Message): a chat message received from the
// conversation partner whose id is the target id.
package io.rong.imlib.model;

public class Message {
    private final String targetId;

    public Message(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
