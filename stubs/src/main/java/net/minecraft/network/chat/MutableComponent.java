// Stand-in for Minecraft (not served here): a chat message that can be added to and styled.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(String text) {
        siblings.add(Component.literal(text));
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * This replaces the whole style, while Minecraft's withStyle merges the given style over the
     * current one.
     */
    public MutableComponent withStyle(Style style) {
        return setStyle(style);
    }

    @Override
    public String getString() {
        final StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public Style getStyle() {
        return style;
    }
}
