package unnamed;

// gap: issue 7
public class Template
{
}
