package selnoVo;

/**
 * A softkey, menu entry or on-screen button: a caption and the Task it runs
 */
public final class Command {
    public String caption;                                          // Text shown for the command
    public Task target;                                             // Task run when the command is chosen
    public boolean enabled = true;                                  // Whether the button has the focus

    public Command(String caption, Task target) {
        this.caption = caption;
        this.target = target;
    }

    public final void setText(String text) {
        caption = text;
    }
}
