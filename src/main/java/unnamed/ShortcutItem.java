package unnamed;

// gap: issue 6
public class ShortcutItem extends LineItem
{
}
