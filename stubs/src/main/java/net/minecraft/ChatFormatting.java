// Stand-in for Minecraft (not served here): the chat colours that the mod names.
package net.minecraft;

public enum ChatFormatting {
    RED(0xFF5555);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
