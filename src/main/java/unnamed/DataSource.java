package unnamed;

// gap: issue 5
public class DataSource
{
}
