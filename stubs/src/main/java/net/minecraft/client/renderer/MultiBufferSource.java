// Stand-in for Minecraft 1.20.1's MultiBufferSource: hands out a vertex buffer per RenderType. BufferSource is the
// host's recording implementation: there is no GPU, so it keeps every finished vertex per render type to be inspected.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    record Vertex(double x, double y, double z, int r, int g, int b, int a, float u, float v, int overlay, int light,
                  float nx, float ny, float nz) {
    }

    /**
     * Unlike the game's BufferSource, which fills buffer builders and draws them to the GPU on
     * endBatch, this one only keeps every finished vertex in memory and never draws or clears
     * them.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new Recorder(vertices.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        /** Host hook: every vertex drawn so far, by render type. */
        public Map<RenderType, List<Vertex>> getVertices() {
            return vertices;
        }
    }

    class Recorder implements VertexConsumer {
        private final List<Vertex> out;
        private double x, y, z;
        private int r = 255, g = 255, b = 255, a = 255, overlay, light;
        private float u, v, nx, ny, nz;

        Recorder(List<Vertex> out) {
            this.out = out;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            this.overlay = u | v << 16;
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            this.light = u | v << 16;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            this.nx = x;
            this.ny = y;
            this.nz = z;
            return this;
        }

        @Override
        public void m_5752_() {
            out.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        }
    }
}
