// Stand-in for Minecraft's PoseStack: a stack of translations only (no rotation or scale); see stubs/README.md.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[3]);
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        if (poses.size() == 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    /**
     * Minecraft's PoseStack exposes its full matrix through last(); this stub returns only a copy
     * of the summed offset.
     */
    public float[] translation() {
        return poses.peek().clone();
    }
}
