package unnamed;

// gap: issue 8
public class EventHandler
{
}
