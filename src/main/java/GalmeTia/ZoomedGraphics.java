/*
 * Wraps another Graphics and scales drawing coordinates and sizes by separate horizontal and
 * vertical factors before forwarding each call, so callers draw in unscaled units and get enlarged
 * or reduced output. Positions go through xzit and yzit, sizes through wzit and hzit, and the zot
 * helpers map clip rectangles read back from the wrapped object into unscaled units. Fonts are
 * stored scaled in the wrapped Graphics: the constructor and setFont multiply the size and getFont
 * divides it back. Colour, paint mode and font live only in the wrapped object, which dispose
 * releases.
 */
package GalmeTia;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

public class ZoomedGraphics extends Graphics {


  /**
   * Factors applied to x values and widths (xzoom) and to y values and heights (yzoom).
   */
  private double xzoom, yzoom;
  private Graphics original;

  public ZoomedGraphics(Graphics g, double z) {
    this(g, z, z);
  }
  
  /**
   * Scaled font size set in the constructor; it is still 0 there, so the check passes and the size
   * is scaled once per instance.
   */
  private int fontNorm =0;
  
  public ZoomedGraphics(Graphics g, double x, double y) {
   original=g;
   this.xzoom=x;
   this.yzoom=y;
   if (g!=null) {
     // A font size of 12 at zoom 2 becomes round(11 * 2) + 1 = 23.
     if (fontNorm==0) fontNorm=wzit(g.getFont().getSize());       
     g.setFont(new Font(g.getFont().getName(),
                 g.getFont().getStyle(),
                 fontNorm));
   }
  }
  
  private int xzit(int x) {
      return (int)Math.round((x)*xzoom);
  }

  private int yzit(int y) {
      return (int)Math.round((y)*yzoom);
  }

  /**
   * Scales the span w - 1 and adds the end pixel back: width 11 at zoom 2 gives round(10 * 2) + 1
   * = 21.
   */
  private int wzit(int w) {
    return (int)Math.round((w-1)*xzoom)+1;
  }

  private int hzit(int h) {
    return (int)Math.round((h-1)*yzoom)+1;
  }

  /**
   * Inverse of xzit with a half-unit shift before rounding: 21 at zoom 2 gives round(10.0) = 10.
   */
  private int xzot(int x) {
    return (int)Math.round((x/xzoom)-0.5);
  }

  private int yzot(int y) {
    return (int)Math.round((y/yzoom)-0.5);
  }

  /**
   * Inverse of wzit: 21 at zoom 2 gives round(10.0) + 1 = 11.
   */
  private int wzot(int wz) {
    return (int)Math.round((wz-1)/xzoom)+1;
  }

  private int hzot(int hz) {
    return (int)Math.round((hz-1)/yzoom)+1;
  }

  public Graphics create() {
    ZoomedGraphics child=new ZoomedGraphics(original.create(),xzoom,yzoom);
    // The copy already holds the zoomed font, so the constructor's rescaling is undone.
    child.original.setFont(original.getFont());
    return child;
  }
  
  public void translate(int x, int y) {
    // The wrapped object keeps the offset in scaled units, so later scaled coordinates are
    // measured from the scaled origin.
    original.translate(xzit(x),yzit(y));
  }

  public Color getColor() {
    return original.getColor();
  }

  public void setColor(Color c) {
    original.setColor(c);
  }

  public void setPaintMode() {
    original.setPaintMode();
  }

  public void setXORMode(Color c1) {
    original.setXORMode(c1);
  }

  public Font getFont() {
    Font f=original.getFont();
    // Divides by the smaller factor, reversing setFont; a stored size of 23 at zoom 2 reads back
    // as round(11.5) = 12.
    return new Font(f.getName(),f.getStyle(),(int)Math.round(f.getSize()/(xzoom<yzoom?xzoom:yzoom)));
  }
  
  public void setFont(Font f) {
    // Scales by the smaller of the two factors, so with xzoom 2 and yzoom 3 a size 10 font is
    // stored as 20.
    original.setFont(new Font(f.getName(),f.getStyle(),(int)Math.round(f.getSize()*(xzoom<yzoom?xzoom:yzoom))));
  }

  public FontMetrics getFontMetrics(Font f) {
    // The font is passed unscaled, so the metrics describe f at its given size.
    return original.getFontMetrics(f);
  }
  
  public Rectangle getClipBounds() {
    Rectangle rect=original.getClipBounds();
    // A missing clip on the wrapped object stays null; otherwise the rectangle is mapped back to
    // unscaled units.
    if (rect==null) return null;
    rect.x=xzot(rect.x);
    rect.y=yzot(rect.y);
    rect.width=wzot(rect.width);
    rect.height=hzot(rect.height);
    return rect;
  }

  public void clipRect(int x, int y, int width, int height) {
    original.clipRect(xzit(x),yzit(y),wzit(width),hzit(height));
  }

  public void setClip(int x, int y, int width, int height) {
    original.setClip(xzit(x),yzit(y),wzit(width),hzit(height));
  }

  public Shape getClip() {
    Shape sh=original.getClip();
    if (sh==null) return null;
    // Only the clip's bounding rectangle is returned, converted back to unscaled units.
    Rectangle rect=sh.getBounds();
    rect.x=xzot(rect.x);
    rect.y=yzot(rect.y);
    rect.width=wzot(rect.width);
    rect.height=hzot(rect.height);
    return rect;
  }

  public void setClip(Shape clip) {
    // The shape is forwarded as given, without scaling.
    original.setClip(clip);
  }

  public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    original.copyArea(xzit(x),yzit(y),wzit(width),hzit(height),xzit(dx),yzit(dy));
  }

  public void drawLine(int x1, int y1, int x2, int y2) {
    original.drawLine(xzit(x1),yzit(y1),xzit(x2),yzit(y2));
  }

  public void fillRect(int x, int y, int width, int height) {
    original.fillRect(xzit(x),yzit(y),wzit(width),hzit(height));
  }

  public void clearRect(int x, int y, int width, int height) {
    original.clearRect(xzit(x),yzit(y),wzit(width),hzit(height));
  }

  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    original.drawRoundRect(xzit(x),yzit(y),wzit(width),hzit(height),wzit(arcWidth),hzit(arcHeight));
  }

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    original.fillRoundRect(xzit(x),yzit(y),wzit(width),hzit(height),wzit(arcWidth),hzit(arcHeight));
  }

  public void drawOval(int x, int y, int width, int height) {
    original.drawOval(xzit(x),yzit(y),wzit(width),hzit(height));
  }

  public void fillOval(int x, int y, int width, int height) {
    original.fillOval(xzit(x),yzit(y),wzit(width),hzit(height));
  }

  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    // Angles are in degrees and pass through unchanged; only the bounding box is scaled.
    original.drawArc(xzit(x),yzit(y),wzit(width),hzit(height),startAngle,arcAngle);
  }

  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    original.fillArc(xzit(x),yzit(y),wzit(width),hzit(height),startAngle,arcAngle);
  }

  public void drawPolyline(int xPoints[], int yPoints[], int nPoints) {
    // Scales copies so the caller's arrays are left as they were; every element is scaled, though
    // only nPoints are drawn.
    int[] xp=xPoints.clone();
    for (int i=0;i<xp.length;i++) xp[i]=xzit(xp[i]);
    int[] yp=yPoints.clone();
    for (int i=0;i<yp.length;i++) yp[i]=yzit(yp[i]);
    original.drawPolyline(xp,yp,nPoints);
  }

  public void drawPolygon(int xPoints[], int yPoints[], int nPoints) {
    int[] xp=xPoints.clone();
    for (int i=0;i<xp.length;i++) xp[i]=xzit(xp[i]);
    int[] yp=yPoints.clone();
    for (int i=0;i<yp.length;i++) yp[i]=yzit(yp[i]);
    original.drawPolygon(xp,yp,nPoints);
  }

  public void fillPolygon(int xPoints[], int yPoints[], int nPoints) {
    int[] xp=xPoints.clone();
    for (int i=0;i<xp.length;i++) xp[i]=xzit(xp[i]);
    int[] yp=yPoints.clone();
    for (int i=0;i<yp.length;i++) yp[i]=yzit(yp[i]);
    original.fillPolygon(xp,yp,nPoints);
  }

  public void drawString(String str, int x, int y) {
    original.drawString(str, xzit(x),yzit(y));
  }

  public void drawString(AttributedCharacterIterator iterator, int x, int y) {
    original.drawString(iterator, xzit(x),yzit(y));
  }
  
  public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
    // Draws the image at its own width and height, as reported through the observer, scaled like
    // any other size.
    return original.drawImage(img, xzit(x),yzit(y),
      wzit(img.getWidth(observer)),
      hzit(img.getHeight(observer)),
      observer);
  }
  
  public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
     return original.drawImage(img, xzit(x),yzit(y),wzit(width),hzit(height),observer);
  }

  public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
    return original.drawImage(img, xzit(x),yzit(y),
      wzit(img.getWidth(observer)),
      hzit(img.getHeight(observer)),
      bgcolor,observer);
  }

  public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
    return original.drawImage(img, xzit(x),yzit(y),wzit(width),hzit(height),bgcolor,observer);
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
    // Destination corners are scaled as points; the source corners stay in image pixels.
    return original.drawImage(img,xzit(dx1),yzit(dy1),xzit(dx2),yzit(dy2),sx1,sy1,sx2,sy2,observer);
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
    return original.drawImage(img,xzit(dx1),yzit(dy1),xzit(dx2),yzit(dy2),sx1,sy1,sx2,sy2,bgcolor,observer);
  }
  
  public void dispose() {
    // Releases the wrapped object; the wrapper itself holds nothing else to free.
    original.dispose();
  }



}
