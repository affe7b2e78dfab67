package selnoVo;

/**
 * The text typed in the input popup
 */
public final class TextInput {
    String text = "";

    public final String getText() {
        return text;
    }

    public final void clear() {
        text = "";
    }
}
