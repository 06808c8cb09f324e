package com.x62.sander.ime.calculator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates the calculator's expressions: decimal numbers, + - × ÷ with × and ÷ first, and a
 * postfix % that divides the number before it by 100.
 */
public class CalculatorUtils {
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * The value of the expression as plain text, e.g. "78+54" gives "132" and "3+50%×4" gives "5".
     * A trailing operator is ignored. Returns "" when the expression cannot be evaluated (a
     * division by zero, a malformed number).
     */
    public static String doCalculate(String expression) {
        List<Object> tokens = new ArrayList<>();
        try {
            int i = 0;
            while (i < expression.length()) {
                int start = i;
                while (i < expression.length() && (Character.isDigit(expression.charAt(i)) || expression.charAt(i) == '.')) {
                    i++;
                }
                BigDecimal number = new BigDecimal(expression.substring(start, i));
                while (i < expression.length() && expression.charAt(i) == '%') {
                    number = number.divide(HUNDRED);
                    i++;
                }
                tokens.add(number);
                if (i < expression.length()) {
                    tokens.add(expression.charAt(i++));
                }
            }
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal term = (BigDecimal) tokens.get(0);
            char sign = '+';
            for (int k = 1; k + 1 < tokens.size(); k += 2) {
                char op = (Character) tokens.get(k);
                BigDecimal number = (BigDecimal) tokens.get(k + 1);
                if (op == '×') {
                    term = term.multiply(number);
                } else if (op == '÷') {
                    term = term.divide(number, 10, RoundingMode.HALF_UP);
                } else {
                    sum = sign == '+' ? sum.add(term) : sum.subtract(term);
                    sign = op;
                    term = number;
                }
            }
            sum = sign == '+' ? sum.add(term) : sum.subtract(term);
            return sum.toPlainString();
        } catch (ArithmeticException | NumberFormatException | IndexOutOfBoundsException e) {
            return "";
        }
    }

    /**
     * The result as shown: without trailing zeros ("2.50" shows "2.5"), or "错误" for "".
     */
    public static String getCalculatorResultText(String result) {
        if (result.isEmpty()) {
            return "错误";
        }
        BigDecimal value = new BigDecimal(result);
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
