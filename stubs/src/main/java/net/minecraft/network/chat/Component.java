// Stand-in for Minecraft's Component (text with one optional formatting, no tree of siblings): see stubs/README.md.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final ChatFormatting style;

    private Component(String text, boolean translatable, Object[] args, ChatFormatting style) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0], null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args, null);
    }

    public Component withStyle(ChatFormatting formatting) {
        // This replaces any earlier formatting; Minecraft's withStyle adds to the existing style.
        return new Component(text, translatable, args, formatting);
    }

    public ChatFormatting getStyle() {
        return style;
    }

    public String getString() {
        if (!translatable) {
            return text;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        String pattern = Language.getInstance().getOrDefault(text);
        // String.format fills the arguments; Minecraft's translations support only %s, %n$s and
        // %%.
        return shown.length == 0 ? pattern : String.format(pattern, shown);
    }

    @Override
    public String toString() {
        return getString();
    }
}
