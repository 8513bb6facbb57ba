package net.telvonix.mine.suggest;

/**
 * The feedback form as typed: the suggestion text and a contact phone.
 */
public class SuggestBean {

    private String content;
    private String phone;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
