/*
 * Draws text from per-character bitmap images held in one static map keyed by single-character
 * strings. Constructing a TextFont loads every glyph image and replaces that map, and the static
 * textWidth, lineHeight and drawText methods all read it, so an instance must exist before any of
 * them is called. Lookups lower-case the text first, and any character without an entry is
 * measured and drawn as the space glyph. Measuring and drawing step the same way, each glyph's
 * width plus one pixel, so a measured width equals the distance drawText advances.
 */
package unnamed;

import com.renderedideas.game.Glyph;
import com.renderedideas.game.GlyphMap;
import com.renderedideas.game.ImageLoader;
import javax.microedition.lcdui.Graphics;

final class TextFont
{
	/**
	 * Keys are lower-case letters, digits and punctuation only; the static methods lower-case
	 * their input, so no capital entries are needed.
	 */
	TextFont()
	{
		try
		{			
			// The map is assigned before loading, so if any load throws, the entries already put
			// stay, the rest are never added, and the catch only prints the error.
			glyphs = new GlyphMap();
			
			String fontsPath = "/fonts";
			// Each value stored comes from ImageLoader and is later read back as a Glyph whose
			// image supplies width and height.
			glyphs.put(String.valueOf('a'), ImageLoader.loadImage(fontsPath + "/a.png"));
			glyphs.put(String.valueOf('b'), ImageLoader.loadImage(fontsPath + "/b.png"));
			glyphs.put(String.valueOf('c'), ImageLoader.loadImage(fontsPath + "/c.png"));
			
			glyphs.put(String.valueOf('d'), ImageLoader.loadImage(fontsPath + "/d.png"));
			
			glyphs.put(String.valueOf('e'), ImageLoader.loadImage(fontsPath + "/e.png"));
			
			glyphs.put(String.valueOf('f'), ImageLoader.loadImage(fontsPath + "/f.png"));
			
			glyphs.put(String.valueOf('g'), ImageLoader.loadImage(fontsPath + "/g.png"));
			
			glyphs.put(String.valueOf('h'), ImageLoader.loadImage(fontsPath + "/h.png"));
			
			glyphs.put(String.valueOf('i'), ImageLoader.loadImage(fontsPath + "/i.png"));
			
			glyphs.put(String.valueOf('j'), ImageLoader.loadImage(fontsPath + "/j.png"));
			
			glyphs.put(String.valueOf('k'), ImageLoader.loadImage(fontsPath + "/k.png"));
			
			glyphs.put(String.valueOf('l'), ImageLoader.loadImage(fontsPath + "/l.png"));
			
			glyphs.put(String.valueOf('m'), ImageLoader.loadImage(fontsPath + "/m.png"));
			
			glyphs.put(String.valueOf('n'), ImageLoader.loadImage(fontsPath + "/n.png"));
			
			glyphs.put(String.valueOf('o'), ImageLoader.loadImage(fontsPath + "/o.png"));
			
			glyphs.put(String.valueOf('p'), ImageLoader.loadImage(fontsPath + "/p.png"));
			
			glyphs.put(String.valueOf('q'), ImageLoader.loadImage(fontsPath + "/q.png"));
			
			glyphs.put(String.valueOf('r'), ImageLoader.loadImage(fontsPath + "/r.png"));
			
			glyphs.put(String.valueOf('s'), ImageLoader.loadImage(fontsPath + "/s.png"));
			
			glyphs.put(String.valueOf('t'), ImageLoader.loadImage(fontsPath + "/t.png"));
			
			glyphs.put(String.valueOf('u'), ImageLoader.loadImage(fontsPath + "/u.png"));
			
			glyphs.put(String.valueOf('v'), ImageLoader.loadImage(fontsPath + "/v.png"));
			
			glyphs.put(String.valueOf('w'), ImageLoader.loadImage(fontsPath + "/w.png"));
			
			glyphs.put(String.valueOf('x'), ImageLoader.loadImage(fontsPath + "/x.png"));
			
			glyphs.put(String.valueOf('y'), ImageLoader.loadImage(fontsPath + "/y.png"));
			glyphs.put(String.valueOf('z'), ImageLoader.loadImage(fontsPath + "/z.png"));
			
			glyphs.put(String.valueOf('1'), ImageLoader.loadImage(fontsPath + "/1.png"));
			
			glyphs.put(String.valueOf('2'), ImageLoader.loadImage(fontsPath + "/2.png"));
			
			glyphs.put(String.valueOf('3'), ImageLoader.loadImage(fontsPath + "/3.png"));
			
			glyphs.put(String.valueOf('4'), ImageLoader.loadImage(fontsPath + "/4.png"));
			
			glyphs.put(String.valueOf('5'), ImageLoader.loadImage(fontsPath + "/5.png"));
			
			glyphs.put(String.valueOf('6'), ImageLoader.loadImage(fontsPath + "/6.png"));
			
			glyphs.put(String.valueOf('7'), ImageLoader.loadImage(fontsPath + "/7.png"));
			
			glyphs.put(String.valueOf('8'), ImageLoader.loadImage(fontsPath + "/8.png"));
			
			glyphs.put(String.valueOf('9'), ImageLoader.loadImage(fontsPath + "/9.png"));
			
			glyphs.put(String.valueOf('0'), ImageLoader.loadImage(fontsPath + "/0.png"));
			
			glyphs.put(String.valueOf('!'), ImageLoader.loadImage(fontsPath + "/!.png"));
			
			glyphs.put(String.valueOf('#'), ImageLoader.loadImage(fontsPath + "/#.png"));
			
			glyphs.put(String.valueOf('$'), ImageLoader.loadImage(fontsPath + "/$.png"));
			
			glyphs.put(String.valueOf('%'), ImageLoader.loadImage(fontsPath + "/%.png"));
			
			glyphs.put(String.valueOf('&'), ImageLoader.loadImage(fontsPath + "/&.png"));
			
			glyphs.put(String.valueOf('('), ImageLoader.loadImage(fontsPath + "/(.png"));
			
			glyphs.put(String.valueOf(')'), ImageLoader.loadImage(fontsPath + "/).png"));
			
			glyphs.put(String.valueOf('-'), ImageLoader.loadImage(fontsPath + "/-.png"));
			
			glyphs.put(String.valueOf(';'), ImageLoader.loadImage(fontsPath + "/;.png"));
			
			glyphs.put(String.valueOf('@'), ImageLoader.loadImage(fontsPath + "/@.png"));
			
			glyphs.put(String.valueOf('_'), ImageLoader.loadImage(fontsPath + "/_.png"));
			
			glyphs.put(String.valueOf('`'), ImageLoader.loadImage(fontsPath + "/`.png"));
			
			glyphs.put(String.valueOf('~'), ImageLoader.loadImage(fontsPath + "/~.png"));
			
			glyphs.put(String.valueOf('+'), ImageLoader.loadImage(fontsPath + "/+.png"));
			
			glyphs.put(String.valueOf('='), ImageLoader.loadImage(fontsPath + "/=.png"));
			
			// From here most entries load from files named with words rather than the character
			// itself, such as backslash.png for '\\' and qu.png for '?'.
			glyphs.put(String.valueOf('\\'), ImageLoader.loadImage(fontsPath + "/backslash.png"));
			
			glyphs.put(String.valueOf('^'), ImageLoader.loadImage(fontsPath + "/carrot.png"));
			
			glyphs.put(String.valueOf(':'), ImageLoader.loadImage(fontsPath + "/colon.png"));
			
			glyphs.put(String.valueOf('.'), ImageLoader.loadImage(fontsPath + "/dot.png"));
			
			glyphs.put(String.valueOf('"'), ImageLoader.loadImage(fontsPath + "/doublequotes.png"));
			
			glyphs.put(String.valueOf('>'), ImageLoader.loadImage(fontsPath + "/greaterthan.png"));
			
			glyphs.put(String.valueOf('<'), ImageLoader.loadImage(fontsPath + "/lessthan.png"));
			
			glyphs.put(String.valueOf('|'), ImageLoader.loadImage(fontsPath + "/pipe.png"));
			
			glyphs.put(String.valueOf('?'), ImageLoader.loadImage(fontsPath + "/qu.png"));
			
			glyphs.put(String.valueOf('\''), ImageLoader.loadImage(fontsPath + "/singlequote.png"));
			
			glyphs.put(String.valueOf('/'), ImageLoader.loadImage(fontsPath + "/slash.png"));
			
			glyphs.put(String.valueOf('*'), ImageLoader.loadImage(fontsPath + "/star.png"));
			
			// This entry is the fallback for every unmapped character in textWidth and drawText.
			glyphs.put(String.valueOf(' '), ImageLoader.loadImage(fontsPath + "/space.png"));
			
			glyphs.put(String.valueOf(','), ImageLoader.loadImage(fontsPath + "/,.png"));
			
			glyphs.put(String.valueOf('['), ImageLoader.loadImage(fontsPath + "/[.png"));
			
			glyphs.put(String.valueOf(']'), ImageLoader.loadImage(fontsPath + "/].png"));
			
			glyphs.put(String.valueOf('{'), ImageLoader.loadImage(fontsPath + "/{.png"));
			
			glyphs.put(String.valueOf('}'), ImageLoader.loadImage(fontsPath + "/}.png"));
		}
		catch (Exception e)
		{
			System.out.println("Error:asd834" + e);
		}
	}
	/**
	 * Static so measuring and drawing need no instance; it stays null until the first TextFont is
	 * constructed.
	 */
	private static GlyphMap glyphs;
	
	/**
	 * Sums each glyph's width plus one pixel of spacing, including after the last character: with
	 * widths 5 and 6, "ab" measures 5 + 1 + 6 + 1 = 13. An empty string gives 0.
	 */
	public static int textWidth(String text)
	{
		// Lower-casing makes "A" and "a" share one glyph, matching the lower-case keys.
		String lowerCaseString = text.toLowerCase();
		
		int width = 0;
		
		for (int i = 0; i < lowerCaseString.length(); i++)
		{
			Glyph glyph = (Glyph)glyphs.get(String.valueOf(lowerCaseString.charAt(i)));
			// Characters such as a tab or newline have no entry and are measured as a space.
			if (glyph == null)
			{
				glyph = (Glyph)glyphs.get(String.valueOf(' '));
			}
			width += glyph.image.getWidth();
			width++;
		}
		return width;
	}
	
	/**
	 * Reports the height of the '0' glyph as the height of a line of text.
	 */
	public static int lineHeight()
	{
		return ((Glyph)glyphs.get(String.valueOf('0'))).image.getHeight();
	}
	
	/**
	 * Resolves every character to a glyph first, then draws them left to right from (x, y) on one
	 * line; a newline has no entry and is drawn as a space.
	 */
	public static void drawText(String text, Graphics graphics, int x, int y)
	{
		String lowerCaseText = text.toLowerCase();
		
		Glyph[] graphicsList = new Glyph[lowerCaseText.length()];

		for (int textCharIndex = 0; textCharIndex < lowerCaseText.length(); textCharIndex++)
		{
			graphicsList[textCharIndex] = (Glyph)glyphs.get(String.valueOf(lowerCaseText.charAt(textCharIndex)));
			if (graphicsList[textCharIndex] == null)
			{
				graphicsList[textCharIndex] = (Glyph)glyphs.get(String.valueOf(' '));
			}
		}
		// xPosition is relative to x and grows by each width plus one, the same step textWidth
		// adds, so if 'a' is 5 wide, the 'b' of "ab" is drawn at x + 6.
		int xPosition = 0;
		for (int textCharIndex = 0; textCharIndex < graphicsList.length; textCharIndex++)
		{	
			// y is the same for every glyph; how each glyph is anchored at its point is decided by
			// Glyph.draw.
			Glyph.draw(graphics, graphicsList[textCharIndex], x + xPosition, y);
			xPosition += graphicsList[textCharIndex].image.getWidth();
			xPosition++;
		}
	}
}
