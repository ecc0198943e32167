/*
 * Checks formula evaluation in a workbook of three sheets with a name table, where RATE is 0.5.
 * Main holds 1, 2 and 3 in A1 to A3 and =A1*10 in B1. My sheet and other hold the cells read by
 * cross-sheet references. The parameterized case types each formula into E10 of main and compares
 * the shown text. Errors appear as texts such as #REF!, while Formula.evaluate throws for them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FormulaTest
{
  private final ComponentGroup book = ComponentGroup.create(4);
  private final Worksheet sheet;

  FormulaTest()
  {
    // Main has 10 rows and 5 columns, so E10 is its last cell.
    book.addSheet(7, "main", 10, 5);
    // The name is stored with spaces, yet is later found as 'MY SHEET' and my sheet, so sheet
    // lookup ignores case and surrounding spaces.
    book.addSheet(7, " My Sheet ", 2, 2);
    book.addSheet(7, "other", 2, 2);
    // A map's get serves as name lookup, so any name but RATE yields null, the case behind =nope
    // giving #NAME?.
    book.setNames(Map.of("RATE", new NumberValue(0.5))::get);
    sheet = book.findSheet("MAIN");
    // setCellText takes row then column: A1 to A3 are 1, 2 and 3, and B1 is 10, so =IF(A1=0, ...)
    // takes MAX(10, 2) * 3 = 30.
    sheet.setCellText(0, 0, "1");
    sheet.setCellText(1, 0, "2");
    sheet.setCellText(2, 0, "3");
    sheet.setCellText(0, 1, "=A1*10");
    // Here A1 is 7 and other's A1:A2 are 4 and 5, so the cross-sheet case gives 7 + 9 = 16.
    book.findTarget("my sheet").setCellText(0, 0, "7");
    book.findTarget("other").setCellText(0, 0, "4");
    book.findTarget("other").setCellText(1, 0, "5");
  }

  @Test
  void worksheetEvaluatesTypedCells()
  {
    // A standalone sheet with no workbook, 5 rows by 1 column.
    Worksheet w = new Worksheet(null, "w", 5, 1);
    w.setCellText(0, 0, "12");
    w.setCellText(1, 0, "30");
    // (12 + 30) / 2 = 21, which CONCATENATE joins after the text cell as "total 21".
    w.setCellText(2, 0, "=SUM(A1:A2)/2");
    w.setCellText(3, 0, "total");
    w.setCellText(4, 0, "=CONCATENATE(A4, \" \", A3)");
    assertEquals("total 21", w.getCell(4, 0).getValue().getString());
    // Changing A2 alone must refresh A3 and then A5: (12 + 40) / 2 = 26.
    w.setCellText(1, 0, "40");
    assertEquals("total 26", w.getCell(4, 0).getValue().getString());
    // A sheet name holding * is rejected.
    assertThrows(InvalidNameException.class, () -> book.addSheet(7, "a*b", 1, 1));
  }

  /** Each formula is typed into E10 of the sheet main. */
  @ParameterizedTest
  @CsvSource(delimiter = '|', quoteCharacter = '`', textBlock = """
      =1+2*3-4/2                              | 5
      =2-1-1=0                                | TRUE
      =-(1+2)*3                               | -9
      =IF(A1=0, SUM(B1:B3), MAX(B1, 2) * 3)   | 30
      =$A$1+a2                                | 3
      =D1=0                                   | TRUE
      ='MY SHEET'!A1+SUM(other!A1:A2)         | 16
      =2*rate                                 | 1
      =ACOS(1)                                | 0
      =ADDRESS(3, 28, 2, 1, "x")              | x!AB$3
      =ADDRESS(1, 1, 3, 1, "my sheet")        | 'my sheet'!$A1
      =AND(1, TRUE, "x")                      | TRUE
      =AND(A1, 0)                             | FALSE
      =ASIN(1)                                | 1.5707963268
      =ATAN(1)                                | 0.7853981634
      =AVERAGE(A1:A3, 6)                      | 3
      =AVERAGEA(A1:A3)                        | 2
      =CHAR(65.7)                             | A
      =COLUMN()                               | 5
      =COLUMN(C2)                             | 3
      =CONCATENATE("a", 1, 2.5)               | a12.5
      =COS(0)                                 | 1
      =DATEVALUE(45000.75)                    | #VALUE!
      =DEGREES(1)                             | 57.2957795131
      =EXACT("a", "A")                        | FALSE
      =EXP(1)                                 | 2.7182818285
      =fact(5)                                | 120
      =FALSE()                                | FALSE
      =INT(-1.5)                              | -2
      =ISNUMBER(A1)                           | TRUE
      =LEFT("hello", 2)                       | he
      =LEN("hello")                           | 5
      =LN(EXP(2))                             | 2
      =LOWER("AbC")                           | abc
      =MAX(A1:A3, -1)                         | 3
      =ROW(B4:C5)                             | 4
      =SIGN(-4)                               | -1
      =SIN(1)                                 | 0.8414709848
      =SUM(A1:A3, 4)                          | 10
      =TAN(1)                                 | 1.5574077247
      =SIN(1, 2)                              | #VALUE!
      =SIN("x")                               | #VALUE!
      ="a"+1                                  | #VALUE!
      =ACOS(2)                                | #NUM!
      =ASIN(-2)                               | #NUM!
      =LN(0)                                  | #NUM!
      =LN(-1)                                 | #NUM!
      =INT(5000000000.5)                      | 5000000000
      =LEFT("hello")                          | h
      =1/(A1-1)                               | #DIV/0!
      =nope                                   | #NAME?
      =NOPE(1)                                | #NAME?
      =nosheet!A1                             | #REF!
      =E10+1                                  | #REF!
      =SUM(E9:E10)                            | #REF!
      =SUM(1                                  | #ERROR!
      """)
  void evaluatesInACell(String formula, String expected)
  {
    // Row 9, column 4 is E10, so =E10+1 and =SUM(E9:E10) refer to their own cell and give #REF!.
    sheet.setCellText(9, 4, formula);
    String actual = sheet.getCell(9, 4).getValue().getString();
    // Results that look like plain numbers compare within 1e-9, so the 10-decimal expected values
    // such as 1.5707963268 pass; error and text results compare exactly.
    if (expected.matches("-?[\\d.]+"))
      assertEquals(Double.parseDouble(expected), Double.parseDouble(actual), 1e-9, formula);
    else
      assertEquals(expected, actual, formula);
  }

  @Test
  void evaluateThrowsOnErrors()
  {
    // A7 holds a division by zero, so reading it inside another formula must rethrow its error.
    sheet.setCellText(6, 0, "=1/0");
    assertThrows(NumericFailureException.class, () -> Formula.evaluate("=ACOS(2)", sheet, 0, 0));
    // The message carries the error text, here #DIV/0!, and not a general failure.
    EvaluationException e = assertThrows(EvaluationException.class,
        () -> Formula.evaluate("=A7*2", sheet, 0, 0));
    assertEquals("#DIV/0!", e.getMessage());
  }
}
