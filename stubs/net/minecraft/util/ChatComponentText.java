package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10's ChatComponentText: keeps its text, which toString gives back. */
public class ChatComponentText implements IChatComponent {

    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    /**
     * Minecraft's toString gives a debug form with the text inside; this stub gives just the text.
     */
    @Override
    public String toString() {
        return text;
    }
}
