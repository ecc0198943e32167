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

/**
 * Draws an inner border with a component painted over its top edge, indent pixels in from the
 * left.
 */
public class ComponentBorder
  implements Border, SwingConstants
{
  public int indent = 5;
  public Component component;
  public JComponent owner;
  public Rectangle bounds;
  public Border innerBorder;
  
  public ComponentBorder(Component paramComponent, JComponent paramJComponent, Border paramBorder)
  {
    this.component = paramComponent;
    this.owner = paramJComponent;
    this.innerBorder = paramBorder;
  }
  
  @Override
  public boolean isBorderOpaque()
  {
    return true;
  }
  
  @Override
  public void paintBorder(Component paramComponent, Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    try
    {
      Insets localInsets = this.innerBorder.getBorderInsets(paramComponent);
      // Center the inner border vertically on the embedded component's title height.
      int i = (getBorderInsets(paramComponent).top - localInsets.top) / 2;
      // For example, a component 20 high with an inner top inset of 2 gives a top inset of 20 and
      // an offset of (20 - 2) / 2 = 9.
      this.innerBorder.paintBorder(paramComponent, paramGraphics, paramInt1, paramInt2 + i, paramInt3 - 1, paramInt4 - i);
      
      Dimension localDimension = this.component.getPreferredSize();
      // The component is painted at its preferred size after the border, so it covers the border
      // line beneath it.
      this.bounds = new Rectangle(this.indent, 0, localDimension.width, localDimension.height);
      SwingUtilities.paintComponent(paramGraphics, this.component, (Container)paramComponent, this.bounds);
    }
    catch (RenderException localRenderException) {}
  }
  
  @Override
  public Insets getBorderInsets(Component paramComponent)
  {
    try
    {
      Dimension localDimension = this.component.getPreferredSize();
      Insets localInsets = this.innerBorder.getBorderInsets(paramComponent);
      // The top inset grows to at least the component's height, so content never overlaps it.
      localInsets.top = Math.max(localInsets.top, localDimension.height);
      return localInsets;
    }
    catch (RenderException localRenderException) {}
    return null;
  }
}
