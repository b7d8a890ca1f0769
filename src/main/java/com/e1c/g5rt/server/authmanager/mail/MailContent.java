/*
 * Mutable holder for one mail's subject, sender, recipients, plain text and HTML body, filled
 * through setters and read field by field when a sender builds the outgoing message. Recipient
 * setters come in two forms: a single address is wrapped in a one-element list, and a list is
 * stored as passed.
 */
package com.e1c.g5rt.server.authmanager.mail;

import java.util.List;

public final class MailContent {

    private String subject;
    private String from;
    private List<String> to;
    private List<String> cc;
    private String text;
    private String html;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<String> getTo() {
        return to;
    }

    /**
     * List.of makes an unmodifiable one-element list and throws NullPointerException for a null
     * address; the same holds for setCc(String).
     */
    public void setTo(String to) {
        this.to = List.of(to);
    }

    public void setTo(List<String> to) {
        this.to = to;
    }

    public List<String> getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = List.of(cc);
    }

    public void setCc(List<String> cc) {
        this.cc = cc;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
