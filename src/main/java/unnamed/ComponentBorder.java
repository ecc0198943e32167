/*
 * A Swing border that draws a wrapped inner border and paints a separate component over its top
 * edge. getBorderInsets raises the inner border's top inset to at least the component's preferred
 * height. paintBorder uses that figure to shift the inner border down, so its top line runs
 * roughly through the middle of the component strip, and then paints the component at the left
 * indent.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ComponentBorder
  implements Border, SwingConstants
{
  /**
   * Horizontal pixel offset of the painted component from the border's left edge.
   */
  public int indent = 5;
  public Component component;
  public JComponent owner;
  /**
   * Rectangle the component was last painted into, relative to the bordered component; null until
   * the first paint.
   */
  public Rectangle bounds;
  public Border innerBorder;
  
  public ComponentBorder(Component component, JComponent owner, Border innerBorder)
  {
    this.component = component;
    this.owner = owner;
    this.innerBorder = innerBorder;
  }
  
  @Override
  public boolean isBorderOpaque()
  {
    return true;
  }
  
  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    try
    {
      Insets insets = this.innerBorder.getBorderInsets(c);
      // Center the inner border vertically on the embedded component's title height.
      int offset = (getBorderInsets(c).top - insets.top) / 2;
      // For example, a component 20 pixels high over an inner top inset of 2 gives a top of 20 and
      // an offset of 9. The inner border is then drawn from y + 9, with its height cut by 9.
      this.innerBorder.paintBorder(c, g, x, y + offset, width - 1, height - offset);
      
      Dimension size = this.component.getPreferredSize();
      // The component is placed at (indent, 0) of the bordered component at its preferred size,
      // not at the x and y passed in.
      this.bounds = new Rectangle(this.indent, 0, size.width, size.height);
      SwingUtilities.paintComponent(g, this.component, (Container)c, this.bounds);
    }
    catch (RenderException e) {}
  }
  
  @Override
  public Insets getBorderInsets(Component c)
  {
    try
    {
      Dimension size = this.component.getPreferredSize();
      Insets insets = this.innerBorder.getBorderInsets(c);
      // Only the top inset grows; left, right and bottom stay as the inner border reports them.
      insets.top = Math.max(insets.top, size.height);
      return insets;
    }
    catch (RenderException e) {}
    return null;
  }
}
