// Stand-in for Minecraft (not served here): the chat colours that the mod names.
package net.minecraft;

public enum ChatFormatting {
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    RED(0xFF5555);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
