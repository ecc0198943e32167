package unnamed;

/**
 * Implements the ADDRESS() function. This function returns an address as used
 * in a spreadsheet.
 */
public class AddressFunction extends SpreadsheetFunction
{
    public AddressFunction()
    {
        name = "ADDRESS";
    }

    @Override
    public Value evaluate(Cell cell, OperandStack operands)
            throws EvaluationException
    {
        boolean reladdress = false;
        boolean coladdress = false;
        String retstr;
        int args = 0;
        int row = -1;
        int col = -1;
        String sheetname = null;

        // Between two and five arguments are accepted, in this order: row, column, type, A1 flag,
        // sheet.
        int nargs = operands.size();

        // Verify the number of operands

        if (nargs < 2 || nargs > 5)
        {
            throw new InvalidArgumentException();
        }
        // Get the row and column operands
        DataValue tmpop = ValueResolver.resolve(cell.getSheet(), operands.pop());

        // Row and column arrive 1-based and are stored 0-based, so row 3 becomes 2. Any fraction
        // is truncated by the int cast.
        if (tmpop != null && tmpop.isNumeric())
            row = (int) tmpop.getDouble() - 1;
        else
            throw new InvalidArgumentException();
        tmpop = ValueResolver.resolve(cell.getSheet(), operands.pop());
        if (tmpop != null && tmpop.isNumeric())
            col = (int) tmpop.getDouble() - 1;
        else
            throw new InvalidArgumentException();

        // A row or column below 1 is rejected.
        if (row < 0 || col < 0)
            throw new InvalidArgumentException();

        // If a type has been specified, get it

        if (operands.size() > args)
        {
            // Types 3 and 4 set reladdress, and types 2 and 4 set coladdress. Type 1 sets neither,
            // and values outside 1 to 4 are rejected.
            tmpop = ValueResolver.resolve(cell.getSheet(), operands.pop());
            if (tmpop != null && tmpop.isNumeric())
            {
                int type = (int) tmpop.getDouble();

                if (type < 1 || type > 4)
                    throw new InvalidArgumentException();

                if (type == 3 || type == 4)
                    reladdress = true;
                if (type == 2 || type == 4)
                    coladdress = true;
            }
            else
                throw new InvalidArgumentException();
        }

        // Get the A1argument - no-op

        if (operands.size() > args)
        {
            // The A1 argument is popped and ignored so that the sheet name, if present, comes
            // next.
            tmpop = ValueResolver.resolve(cell.getSheet(), operands.pop());
        }

        // and get the SHEET

        if (operands.size() > args)
        {
            // The sheet name is taken from toString of the resolved fifth argument; a blank one is
            // rejected.
            tmpop = ValueResolver.resolve(cell.getSheet(), operands.pop());
            if (tmpop == null)
                throw new InvalidArgumentException();
            sheetname = tmpop.toString();
        }

        retstr = StringValue.formatAddress(row, col, reladdress, coladdress);

        if (sheetname != null)
        {
            String quote = "";

            // A sheet name that needsQuoting flags is wrapped in single quotes before the !
            // separator.
            if (StringValue.needsQuoting(sheetname))
                quote = "'";

            retstr = quote + sheetname + quote + "!" + retstr;
        }

        return new StringValue(retstr);
    }
}
