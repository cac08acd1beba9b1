/*
 * Builds a textured M3G road mesh and one Appearance per texture image, so the same geometry can
 * be drawn with any of them. Positions and normals come from packed resource files, and texture
 * coordinates come from a fixed table. The constructor does all the work in one pass, filling the
 * inherited textures, mesh, vertexBuffer, stripArray and appearances fields. The bounds object is
 * computed from its own freshly loaded copy of the vertex data. getBaseTexCoords hands out the
 * same table the buffer was built from.
 */
package unnamed;

import com.renderedideas.game.ResourceLoader;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class RoadModel extends BaseModel
{
	/**
	 * Any exception, such as a missing resource or unreadable image, is printed, and the
	 * constructor returns with only the fields assigned before the failure.
	 */
	public RoadModel(String[] textures)
	{
		try
		{
			this.textures = textures;
			
			this.mesh = Particle.computeBounds(loadVertices());
			
			// The vertex data is loaded again here rather than reused; with the 540 shorts
			// requested, vertices.length / 3 gives 180 vertices of three 16-bit components.
			short[] vertices = loadVertices();
			VertexArray vertexArray = new VertexArray(vertices.length / 3, 3, 2);
			vertexArray.set(0, (vertices.length / 3), vertices);
	
			// Normals are three signed bytes each, so 540 bytes give the same 180 entries as the
			// positions, which the VertexBuffer needs to match vertex for vertex.
			byte[] normals = ResourceLoader.loadBytes("/models/road/normals.dat", 540);
			VertexArray normalsVertexArray = new VertexArray(normals.length / 3, 3, 1);
			normalsVertexArray.set(0, (normals.length / 3), normals);
	
			// The table holds 60 triangles of three (u, v) pairs, 360 shorts in all, so it also
			// supplies 180 vertices.
			short[] uvs = buildTexCoords();
			VertexArray uvsVertexArray = new VertexArray(uvs.length / 2, 2, 2);
	
			uvsVertexArray.set(0, (uvs.length / 2), uvs);
	
			vertexBuffer = new VertexBuffer();
			float scale = 255.0f;
			float dScale = 1.0f / scale;
			float scaleBias[] = {dScale, dScale, dScale};
	
			// M3G maps each stored value to scale * value + bias, here (2v + 1) / 255, so v = 127
			// becomes 1.0, v = -128 becomes -1.0 and v = 0 becomes about 0.004.
			vertexBuffer.setPositions(vertexArray, 2 * dScale, scaleBias);
	
			vertexBuffer.setNormals(normalsVertexArray);

			// Coordinates in 0..255 are scaled by 1/255 with no bias, so 255 reaches 1.0, and a
			// table value of 168, flipped to 87, becomes about 0.341.
			vertexBuffer.setTexCoords(0, uvsVertexArray, dScale, null);
	
			// Reads 60 strip lengths, the same count as the triangles in the coordinate table;
			// indices are implicit and start at vertex 0.
			stripArray = new TriangleStripArray(0, ResourceLoader.loadInts("/models/road/strip.dat", 60));
	
			// Appearances follow the order of the texture paths, so index i draws with
			// textures[i].
			appearances = new Appearance[textures.length];
	
			for (int i = 0; i < textures.length; i++)
			{
				Texture2D texture = new Texture2D(new Image2D(Image2D.RGB, Image.createImage(textures[i])));
				// Nearest filtering on the base level with clamped edges keeps texels sharp and
				// stops samples at the image border from wrapping to the opposite edge.
				texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
				texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
				// With REPLACE, the texel colour is used in place of the lit fragment colour.
				texture.setBlending(Texture2D.FUNC_REPLACE);
		
				Appearance appearance = new Appearance();
				appearance.setTexture(0, texture);
		
				Material material = new Material();
				material.setColor(Material.AMBIENT, 0xFFFFFFFF);
				material.setColor(Material.EMISSIVE, 0x00000000);
				material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
				material.setColor(Material.SPECULAR, 0x00808080);
				material.setShininess(96.07843f);
		
				appearance.setMaterial(material);
		
				PolygonMode polygonMode = new PolygonMode();
				// Back faces are culled, so the winding in the strip data decides which side of
				// each triangle is visible.
				polygonMode.setCulling(PolygonMode.CULL_BACK);
		
				appearance.setPolygonMode(polygonMode);
		
				appearances[i] = appearance;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call allocates a new array from the literal and flips it, so a caller may modify the
	 * result without affecting other callers.
	 */
	private short[] buildTexCoords()
	{
		short[] result = new short[]
		{
			64, 168,
			76, 211,
			76, 168,

			64, 168,
			64, 211,
			76, 211,

			64, 124,
			76, 168,
			76, 124,

			64, 124,
			64, 168,
			76, 168,

			64, 81,
			76, 124,
			76, 81,

			64, 81,
			64, 124,
			76, 124,


			197, 123,
			195, 80,
			195, 123,

			197, 123,
			197, 80,
			195, 80,

			197, 168,
			195, 123,
			195, 168,

			197, 168,
			197, 123,
			195, 123,


			197, 212,
			195, 168,
			195, 212,

			197, 212,
			197, 168,
			195, 168,


			197, 255,
			195, 212,
			195, 255,

			197, 255,
			197, 212,
			195, 212,


			59, 168,
			62, 211,
			62, 168,

			59, 168,
			59, 211,
			62, 211,

			59, 124,
			62, 168,
			62, 124,

			59, 124,
			59, 168,
			62, 168,

			59, 81,
			62, 124,
			62, 81,

			59, 81,
			59, 124,
			62, 124,


			200, 124,
			255, 80,
			255, 124,

			200, 124,
			200, 80,
			255, 80,

			200, 168,
			255, 124,
			255, 168,

			200, 168,
			200, 124,
			255, 124,


			200, 212,
			255, 168,
			255, 212,

			200, 212,
			200, 168,
			255, 168,


			200, 255,
			255, 212,
			255, 255,

			200, 255,
			200, 212,
			255, 212,


			58, 168,
			0, 212,
			0, 168,

			58, 168,
			58, 212,
			0, 212,

			58, 124,
			0, 168,
			0, 124,

			58, 124,
			58, 168,
			0, 168,

			58, 81,
			0, 124,
			0, 81,

			58, 81,
			58, 124,
			0, 124,


			183, 124,
			191, 80,
			191, 124,

			183, 124,
			183, 80,
			191, 80,

			183, 168,
			191, 124,
			191, 168,

			183, 168,
			183, 124,
			191, 124,


			183, 212,
			191, 168,
			191, 212,

			183, 212,
			183, 168,
			191, 168,


			183, 255,
			191, 212,
			191, 255,

			183, 255,
			183, 212,
			191, 212,


			77, 167,
			179, 211,
			77, 211,

			77, 167,
			179, 167,
			179, 211,

			77, 124,
			179, 167,
			77, 167,

			77, 124,
			179, 124,
			179, 167,

			77, 80,
			179, 124,
			77, 124,

			77, 80,
			179, 80,
			179, 124,


			64, 211,
			76, 254,
			76, 211,

			64, 211,
			64, 254,
			76, 254,


			185, 124,
			189, 133,
			187, 133,

			185, 124,
			189, 124,
			189, 133,


			66, 122,
			70, 133,
			66, 133,

			66, 122,
			73, 122,
			70, 133,


			59, 211,
			62, 255,
			62, 211,

			59, 211,
			59, 255,
			62, 255,


			58, 212,
			0, 255,
			0, 212,

			58, 212,
			58, 255,
			0, 255,


			77, 211,
			179, 251,
			77, 255,

			77, 211,
			179, 211,
			179, 251
		};

		// Flip the second coordinate of each pair
		for (int i = 1; i < result.length; i += 2)
		{
			// For example, 168 becomes 87 and 255 becomes 0; the u values at even indices stay as
			// written.
			result[i] = (short)(255 - result[i]);
		}

		return result;
	}
	
	/**
	 * Returns the same flipped coordinates that were copied into the vertex buffer.
	 */
	public final short[] getBaseTexCoords()
	{
		return buildTexCoords();
	}
	
	/**
	 * Each call reads the resource anew; the constructor calls it twice.
	 */
	private static short[] loadVertices()
	{
		return ResourceLoader.loadShorts("/models/road/vertices.dat", 540);
	}
}
