/*
 * Holds the recipient addresses for a mail; setTo returns this, so calls can be chained.
 */
package pl.edu.sybeto.cocos.services.api.model.mailMessage;

import java.util.List;

public class MailReciepient {

    private List<String> to;

    public List<String> getTo() {
        return to;
    }

    public MailReciepient setTo(List<String> to) {
        this.to = to;
        return this;
    }
}
