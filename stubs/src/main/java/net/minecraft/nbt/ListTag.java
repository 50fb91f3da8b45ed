// Stand-in for Minecraft's ListTag: see stubs/README.md.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Neither set nor remove is overridden, so both throw UnsupportedOperationException from
 * AbstractList; Minecraft's ListTag supports them.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.list.add(tag.copy()));
        return copy;
    }

    public byte getElementType() {
        return list.isEmpty() ? 0 : list.getFirst().getId();
    }

    @Override
    public void add(int index, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        }
        list.add(index, tag);
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    public CompoundTag getCompound(int index) {
        // A negative index throws; Minecraft's getCompound gives an empty CompoundTag for any
        // index out of range.
        return index < list.size() && list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
