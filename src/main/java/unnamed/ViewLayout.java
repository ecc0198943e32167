package unnamed;

// gap: issue 7
public interface ViewLayout
{
}
