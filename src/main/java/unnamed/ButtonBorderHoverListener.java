/*
 * Shows a button's border only while the pointer is over it. The event source is cast to JButton,
 * so the listener assumes it is attached only to buttons.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class ButtonBorderHoverListener
    extends MouseAdapter
{

    public void mouseEntered(MouseEvent e)
    {
        try
        {
            ((JButton)e.getSource()).setBorderPainted(true);
        }
        catch (GuardedRuntimeException x)
        {
        }
    }

    public void mouseExited(MouseEvent e)
    {
        try
        {
            ((JButton)e.getSource()).setBorderPainted(false);
        }
        catch (GuardedRuntimeException x)
        {
        }
    }
}
