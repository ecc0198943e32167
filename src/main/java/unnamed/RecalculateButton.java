/*
 * Builds a zero-margin, borderless button showing the recalculate icon, with "Recalculate" as its
 * tooltip and component name, plus a ButtonBorderHoverListener for mouse events.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
* Borderless button showing the recalculate icon.
* 
*/
public class RecalculateButton extends JButton
{
    /** The label */
    private static final String label = "Recalculate";

    private ActionListener listener;

    private int count;

    public RecalculateButton()
    {
        super();
        setMargin(new Insets(0,0,0,0));
        setBorderPainted(false);
        setToolTipText(label);
        setName("Recalculate");
        addMouseListener(new ButtonBorderHoverListener());
		setIcon(IconLoader.getInstance().load("common/recalculate16.png"));
    }
}
