package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Minecraft 1.7.10's Tessellator: nothing reaches a screen; the quads drawn are kept for the host. */
public class Tessellator {

    public static Tessellator field_78398_a = new Tessellator();

    /** The quads drawn since the host cleared it: r, g, b, a, then x, y, z of each of the 4 corners. */
    public final List<double[]> drawn = new ArrayList<>();

    private final List<double[]> quads = new ArrayList<>();
    private final double[] colour = new double[4];
    private int vertices;

    public void func_78382_b() {
        quads.clear();
        vertices = 0;
    }

    public void func_78369_a(float r, float g, float b, float a) {
        colour[0] = r;
        colour[1] = g;
        colour[2] = b;
        colour[3] = a;
    }

    public void func_78377_a(double x, double y, double z) {
        if (vertices % 4 == 0) {
            quads.add(Arrays.copyOf(colour, 16));
        }
        double[] quad = quads.get(quads.size() - 1);
        int at = 4 + vertices++ % 4 * 3;
        quad[at] = x;
        quad[at + 1] = y;
        quad[at + 2] = z;
    }

    /** Draws the quads begun; returns the number of vertices. */
    public int func_78381_a() {
        // Unlike Minecraft, which throws if drawing was never begun, this stub never throws here.
        int drawnVertices = vertices;
        drawn.addAll(quads);
        func_78382_b();
        return drawnVertices;
    }
}
