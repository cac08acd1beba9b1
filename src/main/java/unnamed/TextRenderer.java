/*
 * Draws text with a bitmap font that has one image per character. The constructor loads each image
 * from the /fonts_big folder into the static map fonts, keyed by a one-character string.
 * getTextWidth and drawText lowercase their input, look up each character and use the space glyph
 * for any character without an entry. Both methods advance by the glyph's image width plus one
 * pixel, so a measured width matches what drawText covers. GameConfig.init constructs this class
 * before it builds its first screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TextRenderer {
    /**
     * Filled once by the constructor and read by both methods and by GameConfig.paint, which uses
     * the '0' glyph's height. Constructing the class again replaces the whole map.
     */
    static com.renderedideas.game.GlyphMap fonts;
    
    
    /**
     * Each path is the folder prefix plus a file name. For letters, digits and most punctuation
     * the file name is the character itself; the later entries use words instead.
     */
    TextRenderer() {
        try {
            String string1 = "/fonts_big";
            // The map is created before any image loads, so it exists even when a load fails.
            fonts = new com.renderedideas.game.GlyphMap();
            String string2 = string1;
            // Only lowercase letters get keys. Uppercase text still works because both methods
            // lowercase before looking up, so 'A' and 'a' draw the same image.
            fonts.put(String.valueOf('a'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string2).append("/a.png").toString()));
            String string3 = string1;
            fonts.put(String.valueOf('b'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string3).append("/b.png").toString()));
            String string4 = string1;
            fonts.put(String.valueOf('c'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string4).append("/c.png").toString()));
            String string5 = string1;
            fonts.put(String.valueOf('d'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string5).append("/d.png").toString()));
            String string6 = string1;
            fonts.put(String.valueOf('e'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string6).append("/e.png").toString()));
            String string7 = string1;
            fonts.put(String.valueOf('f'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string7).append("/f.png").toString()));
            String string8 = string1;
            fonts.put(String.valueOf('g'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string8).append("/g.png").toString()));
            String string9 = string1;
            fonts.put(String.valueOf('h'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string9).append("/h.png").toString()));
            String string10 = string1;
            fonts.put(String.valueOf('i'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string10).append("/i.png").toString()));
            String string11 = string1;
            fonts.put(String.valueOf('j'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string11).append("/j.png").toString()));
            String string12 = string1;
            fonts.put(String.valueOf('k'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string12).append("/k.png").toString()));
            String string13 = string1;
            fonts.put(String.valueOf('l'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string13).append("/l.png").toString()));
            String string14 = string1;
            fonts.put(String.valueOf('m'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string14).append("/m.png").toString()));
            String string15 = string1;
            fonts.put(String.valueOf('n'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string15).append("/n.png").toString()));
            String string16 = string1;
            fonts.put(String.valueOf('o'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string16).append("/o.png").toString()));
            String string17 = string1;
            fonts.put(String.valueOf('p'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string17).append("/p.png").toString()));
            String string18 = string1;
            fonts.put(String.valueOf('q'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string18).append("/q.png").toString()));
            String string19 = string1;
            fonts.put(String.valueOf('r'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string19).append("/r.png").toString()));
            String string20 = string1;
            fonts.put(String.valueOf('s'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string20).append("/s.png").toString()));
            String string21 = string1;
            fonts.put(String.valueOf('t'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string21).append("/t.png").toString()));
            String string22 = string1;
            fonts.put(String.valueOf('u'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string22).append("/u.png").toString()));
            String string23 = string1;
            fonts.put(String.valueOf('v'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string23).append("/v.png").toString()));
            String string24 = string1;
            fonts.put(String.valueOf('w'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string24).append("/w.png").toString()));
            String string25 = string1;
            fonts.put(String.valueOf('x'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string25).append("/x.png").toString()));
            String string26 = string1;
            fonts.put(String.valueOf('y'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string26).append("/y.png").toString()));
            String string27 = string1;
            fonts.put(String.valueOf('z'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string27).append("/z.png").toString()));
            String string28 = string1;
            // Digits are keyed by their own character, so '7' maps to /fonts_big/7.png.
            fonts.put(String.valueOf('1'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string28).append("/1.png").toString()));
            String string29 = string1;
            fonts.put(String.valueOf('2'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string29).append("/2.png").toString()));
            String string30 = string1;
            fonts.put(String.valueOf('3'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string30).append("/3.png").toString()));
            String string31 = string1;
            fonts.put(String.valueOf('4'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string31).append("/4.png").toString()));
            String string32 = string1;
            fonts.put(String.valueOf('5'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string32).append("/5.png").toString()));
            String string33 = string1;
            fonts.put(String.valueOf('6'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string33).append("/6.png").toString()));
            String string34 = string1;
            fonts.put(String.valueOf('7'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string34).append("/7.png").toString()));
            String string35 = string1;
            fonts.put(String.valueOf('8'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string35).append("/8.png").toString()));
            String string36 = string1;
            fonts.put(String.valueOf('9'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string36).append("/9.png").toString()));
            String string37 = string1;
            // GameConfig.paint reads this glyph's height to place the Loading caption.
            fonts.put(String.valueOf('0'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string37).append("/0.png").toString()));
            String string38 = string1;
            // Punctuation from here on uses the character as the file name, for example '#' maps
            // to /fonts_big/#.png.
            fonts.put(String.valueOf('!'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string38).append("/!.png").toString()));
            String string39 = string1;
            fonts.put(String.valueOf('#'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string39).append("/#.png").toString()));
            String string40 = string1;
            fonts.put(String.valueOf('$'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string40).append("/$.png").toString()));
            String string41 = string1;
            fonts.put(String.valueOf('%'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string41).append("/%.png").toString()));
            String string42 = string1;
            fonts.put(String.valueOf('&'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string42).append("/&.png").toString()));
            String string43 = string1;
            fonts.put(String.valueOf('('), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string43).append("/(.png").toString()));
            String string44 = string1;
            fonts.put(String.valueOf(')'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string44).append("/).png").toString()));
            String string45 = string1;
            fonts.put(String.valueOf('-'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string45).append("/-.png").toString()));
            String string46 = string1;
            fonts.put(String.valueOf(';'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string46).append("/;.png").toString()));
            String string47 = string1;
            fonts.put(String.valueOf('@'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string47).append("/@.png").toString()));
            String string48 = string1;
            fonts.put(String.valueOf('_'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string48).append("/_.png").toString()));
            String string49 = string1;
            fonts.put(String.valueOf('`'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string49).append("/`.png").toString()));
            String string50 = string1;
            fonts.put(String.valueOf('~'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string50).append("/~.png").toString()));
            String string51 = string1;
            fonts.put(String.valueOf('+'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string51).append("/+.png").toString()));
            String string52 = string1;
            fonts.put(String.valueOf('='), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string52).append("/=.png").toString()));
            String string53 = string1;
            // From here on the file names are words: '\\' uses backslash.png, '^' uses carrot.png
            // and '.' uses dot.png.
            fonts.put(String.valueOf('\\'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string53).append("/backslash.png").toString()));
            String string54 = string1;
            fonts.put(String.valueOf('^'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string54).append("/carrot.png").toString()));
            String string55 = string1;
            fonts.put(String.valueOf(':'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string55).append("/colon.png").toString()));
            String string56 = string1;
            fonts.put(String.valueOf('.'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string56).append("/dot.png").toString()));
            String string57 = string1;
            fonts.put(String.valueOf('"'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string57).append("/doublequotes.png").toString()));
            String string58 = string1;
            fonts.put(String.valueOf('>'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string58).append("/greaterthan.png").toString()));
            String string59 = string1;
            fonts.put(String.valueOf('<'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string59).append("/lessthan.png").toString()));
            String string60 = string1;
            fonts.put(String.valueOf('|'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string60).append("/pipe.png").toString()));
            String string61 = string1;
            // '?' maps to qu.png.
            fonts.put(String.valueOf('?'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string61).append("/qu.png").toString()));
            String string62 = string1;
            fonts.put(String.valueOf('\''), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string62).append("/singlequote.png").toString()));
            String string63 = string1;
            fonts.put(String.valueOf('/'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string63).append("/slash.png").toString()));
            String string64 = string1;
            fonts.put(String.valueOf('*'), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string64).append("/star.png").toString()));
            String string65 = string1;
            // The space glyph is also the fallback for every character without an entry, so
            // measuring and drawing depend on this load.
            fonts.put(String.valueOf(' '), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string65).append("/space.png").toString()));
            String string66 = string1;
            // ',' is loaded last. Characters such as '[', ']', '{' and '}' get no entry, so they
            // measure and draw as spaces.
            fonts.put(String.valueOf(','), com.renderedideas.game.ImageLoader.loadImage(new StringBuffer().append(string66).append("/,.png").toString()));
            return;
        } catch (Exception e) {
            String string67 = new StringBuffer().append("Error:asd834").append(e).toString();
            System.out.println(string67);
            return;
        }
    }
    
    /**
     * Returns the pixel width that drawText uses for the same string. For "ab" with glyphs 10 and
     * 12 pixels wide, the result is 10 + 1 + 12 + 1 = 24, because the spacing pixel is added after
     * the last glyph too. An empty string gives 0.
     */
    public static int getTextWidth(String string) {
        int i = 0;
        // Lowercasing matches the lowercase keys; the caller's string is not changed.
        string = string.toLowerCase();
        for (int index = 0; index < string.length(); index++) {
            com.renderedideas.game.Glyph found;
            // A missing character is measured as a space, matching the fallback in drawText.
            if ((found = ((com.renderedideas.game.Glyph) fonts.get(String.valueOf(string.charAt(index))))) == null) {
                found = ((com.renderedideas.game.Glyph) fonts.get(String.valueOf(' ')));
            }
            com.renderedideas.game.Glyph glyph = found;
            i = i + found.image.getWidth();
            // one pixel of spacing between glyphs
            i++;
        }
        return i;
    }
    
    /**
     * Draws glyphs left to right from x, all at the same y. Uppercase input is drawn with the
     * lowercase images.
     */
    public static void drawText(String string, Graphics graphics, int x, int y) {
        String lower = string;
        // First resolves every character to a glyph, using space for unknown ones, then draws them
        // in a second pass.
        com.renderedideas.game.Glyph[] glyphs = new com.renderedideas.game.Glyph[(lower = string.toLowerCase()).length()];
        for (int index = 0; index < lower.length(); index++) {
            glyphs[index] = ((com.renderedideas.game.Glyph) fonts.get(String.valueOf(lower.charAt(index))));
            if (glyphs[index] == null)
                glyphs[index] = ((com.renderedideas.game.Glyph) fonts.get(String.valueOf(' ')));
        }
        com.renderedideas.game.Glyph[] glyphList = glyphs;
        int offset = 0;
        for (int index = 0; index < glyphList.length; index++) {
            com.renderedideas.game.Glyph glyph = glyphList[index];
            int drawY = y;
            // x plus the widths and spacing of the earlier glyphs. For widths 10 and 12 at x = 85,
            // the glyphs go at 85 and 96.
            int drawX = x + offset;
            com.renderedideas.game.Glyph current = glyph;
            Graphics target = graphics;
            com.renderedideas.game.Glyph.draw(target, current, drawX, drawY);
            // Uses the same advance as getTextWidth, so text centred with that width stays centred
            // here.
            offset += glyphList[index].image.getWidth();
            // one pixel of spacing between glyphs
            offset++;
        }
    }
}
