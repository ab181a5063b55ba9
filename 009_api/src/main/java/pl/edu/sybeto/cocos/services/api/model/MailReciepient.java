/*
 * Holds the list of To addresses for a mail, and setTo returns this so calls can be chained.
 */
package pl.edu.sybeto.cocos.services.api.model;

import java.util.List;

public class MailReciepient {
    
    /**
     * The list is stored as given, not copied, and stays null until set.
     */
    private List<String> to;

    public List<String> getTo() {
        return to;
    }

    public MailReciepient setTo(List<String> to) {
        this.to = to;
        return this;
    }
}
