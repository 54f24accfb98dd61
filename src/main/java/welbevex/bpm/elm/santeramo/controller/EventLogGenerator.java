/*
 * Expands an expression into the list of traces it describes, each trace being symbols joined by
 * single spaces. generateTraces trims, validates and tokenizes the text, converts the tokens to
 * postfix with a shunting-yard pass driven by the operators table, and then evaluates the postfix.
 * During evaluation every value is a string of alternative traces separated by "+". The "+"
 * operator joins every left trace with every right trace end to end. The "|" operator yields every
 * order-preserving merge of each left trace with each right trace. For example, "a + b | c" yields
 * "a b c" and "a c b".
 */
package welbevex.bpm.elm.santeramo.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Traces generator:
 * - auxiliary class to create traces based on input expression
 */
public class EventLogGenerator {

    private int leftAssociative = 0;
    private int rightAssociative = 1;
    /**
     * Maps each operator token to {precedence, associativity}. A higher precedence binds tighter,
     * so "|" at 5 groups before "+" at 0.
     */
    private Map<String, int[]> operators;

    public EventLogGenerator() {
        operators = new HashMap<>();
        operators.put("+", new int[]{0, leftAssociative}); //sequence
        operators.put("|", new int[]{5, leftAssociative}); //interleaving
    }

    private boolean isOperator(String token) {
        return operators.containsKey(token);
    }

    private boolean isAssociative(String token, int type) {
        if (!isOperator(token)) {
            throw new IllegalArgumentException("Invalid token: " + token);
        }
        if (operators.get(token)[1] == type) {
            return true;
        }

        return false;
    }

    private int getPrecedence(String token1, String token2) {
        if (!isOperator(token1) || !isOperator(token2)) {
            throw new IllegalArgumentException("Invalid tokens: " + token1
                    + " " + token2);
        }
        // Positive when token1 binds tighter than token2, zero when both bind equally.
        return operators.get(token1)[0] - operators.get(token2)[0];
    }

    private String[] infixToPostfix(String[] infixExp) throws Exception {
        ArrayList<String> output = new ArrayList<>();
        Stack<String> stack = new Stack<>();

        for (String token : infixExp) {
            if (isOperator(token)) {
                while (!stack.empty() && isOperator(stack.peek())) {
                    // Pops stacked operators that bind at least as tightly as a left-associative
                    // token, or strictly tighter for a right-associative one. A "(" on the stack
                    // stops the loop because it is not an operator. For "a + b | c", the "+" is
                    // kept under "|", giving the postfix a b c | +.
                    if ((isAssociative(token, leftAssociative) && getPrecedence(token, stack.peek()) <= 0) || (isAssociative(token, rightAssociative) && getPrecedence(token, stack.peek()) < 0)) {
                        output.add(stack.pop());
                        continue;
                    }

                    break;
                }
                stack.push(token);
            } else if (token.equals("(")) {
                stack.push(token);
            } else if (token.equals(")")) {
                while (!stack.empty() && !stack.peek().equals("(")) {
                    output.add(stack.pop());
                }
                // Balanced counts are checked earlier, but an order such as ")a(" still reaches
                // this point.
                if (stack.empty())
                    throw new Exception("Invalid expression: a right parenthesis comes before its left parenthesis.");
                stack.pop();
            } else {
                output.add(token);
            }
        }

        while (!stack.empty()) {
            output.add(stack.pop());
        }

        String[] postfixExp = new String[output.size()];
        postfixExp = output.toArray(postfixExp);
        return postfixExp;
    }

    private String plus(String string1, String string2) {
        StringBuffer result = new StringBuffer();
        // Pairs every left trace with every right trace, with the left trace as the outer loop:
        // plus("a+b", "c") gives "a c+b c".
        for (String left : string1.split("[+]")) {
            for (String right : string2.split("[+]")) {
                if (result.length() != 0)
                    result.append("+");
                result.append(left + " " + right);
            }
        }
        return result.toString();
    }

    private String interleaving(String string1, String string2) {
        StringBuffer result = new StringBuffer();
        String[] left = string1.split("[+]");
        String[] right = string2.split("[+]");

        // Merges each left alternative with each right alternative and joins all the results as
        // alternatives.
        for (int i = 0; i < left.length; i++) {
            for (int j = 0; j < right.length; j++) {
                if (result.length() != 0)
                    result.append("+");
                result.append(interleaveSets(left[i], right[j]));
            }
        }
        return result.toString();
    }

    private StringBuffer interleaveSets(String string1, String string2) {
        StringBuffer output = new StringBuffer();
        // Splits each operand on whitespace into its symbols. interleaveSets("a b", "c") gives "a
        // b c+a c b+c a b".
        ArrayList<String> array1 = new ArrayList<>(Arrays.asList(string1.split("\\s+")));
        ArrayList<String> array2 = new ArrayList<>(Arrays.asList(string2.split("\\s+")));
        ArrayList<ArrayList<String>> result = interleaveElements(array1, array2);

        for (int i = 0; i < result.size(); i++) {
            if (i != 0)
                output.append("+");
            ArrayList<String> trace = result.get(i);
            for (int j = 0; j < trace.size(); j++) {
                output.append(trace.get(j));
                if (j != trace.size() - 1) {
                    output.append(" ");
                }
            }
        }
        return output;
    }

    private ArrayList<ArrayList<String>> interleaveElements(ArrayList<String> array1, ArrayList<String> array2) {
        ArrayList<ArrayList<String>> output = new ArrayList<>();
        if (array1 == null || array2 == null) {
            return output;
        }

        // If one side is empty, the other side alone is the only merge. If both are empty, the
        // result is an empty list.
        if (array1.size() == 0) {
            if (array2.size() != 0) {
                output.add(new ArrayList<String>(array2));
            }
        } else if (array2.size() == 0) {
            output.add(new ArrayList<String>(array1));
        } else {
            // First takes the head of array1 and merges the rest, then takes the head of array2. A
            // side of length n and one of length m give C(n+m, n) merges, so 2 and 1 give 3.
            String prefix = array1.get(0);
            ArrayList<String> suffix = new ArrayList<String>(array1.subList(1, array1.size()));
            ArrayList<ArrayList<String>> output1 = interleaveElements(suffix, array2);
            appendAll(prefix, output1);
            output.addAll(output1);

            prefix = array2.get(0);
            suffix = new ArrayList<String>(array2.subList(1, array2.size()));
            ArrayList<ArrayList<String>> output2 = interleaveElements(array1, suffix);
            appendAll(prefix, output2);
            output.addAll(output2);
        }
        return output;
    }

    private void appendAll(String s, ArrayList<ArrayList<String>> output) {
        for (ArrayList<String> list : output) {
            // Prepends in place. This works because the inner lists were freshly built by the
            // recursive call.
            list.add(0, s);
        }
    }

    private String[] calculateExpression(String[] postfixExp) throws Exception {
        Stack<String> stack = new Stack<>();

        for (String token : postfixExp) {
            if (isOperator(token)) {
                if (stack.size() < 2)
                    throw new Exception("Invalid expression: the operator \"" + token + "\" needs an operand on each side.");
                // The right operand is popped first, so val2 is passed as the left argument to
                // keep the written order.
                String val1 = stack.pop();
                String val2 = stack.pop();
                String result = "";
                if (token.compareTo("+") == 0)
                    result = plus(val2, val1);
                else if (token.compareTo("|") == 0)
                    result = interleaving(val2, val1);
                else
                    throw new Exception("Invalid expression: the operator \"" + token + "\" is not permitted.");
                stack.push(result);
            } else {
                stack.push(token);
            }
        }
        // Operands with no operator between them, as in "(a)(b)", leave two values on the stack.
        if (stack.size() != 1)
            throw new Exception("Invalid expression: an operand or an operator is missing.");
        String result = stack.pop();
        // Turns the final "+"-separated string into one array entry per trace.
        return result.split("[+]");
    }

    public String[] generateTraces(String exp) throws Exception {
        // Collapses runs of spaces to one so that symbols within an operand are separated by
        // single spaces.
        String inputExpression = exp.trim().replaceAll(" +", " ");

        if (inputExpression.isEmpty()) {
            throw new Exception("Invalid expression: no character entered.");
        }

        // Each count is the number of characters removed by deleting that parenthesis. "((a)"
        // gives a difference of 1 and the message "there is 1 more left parenthesis."
        int l_parentheses = inputExpression.length() - inputExpression.replace("(", "").length();
        int r_parentheses = inputExpression.length() - inputExpression.replace(")", "").length();
        if (l_parentheses != r_parentheses) {
            int difference = l_parentheses - r_parentheses;
            StringBuilder error = new StringBuilder("there");
            if (difference > 0) {
                if (difference == 1)
                    error.append(" is 1");
                else
                    error.append(" are " + difference);
                error.append(" more left parenthesis.");
            } else {
                int posDiff = Math.abs(difference);
                if (posDiff == 1)
                    error.append(" is 1");
                else
                    error.append(" are " + posDiff);
                error.append(" more right parenthesis.");
            }
            throw new Exception("Invalid expression: " + error.toString());
        }

        // Runs after the parenthesis check, so text that fails both checks reports the parenthesis
        // problem.
        if (!inputExpression.matches("^[a-zA-Z0-9|+() ]*$")) {
            throw new Exception("Invalid expression: use only [ A-Z a-z 0-9 ] as symbols, [ | + ] as operators, \nspaces to divide elements of a set and parentheses to divide operations.");
        }

        // The zero-width lookarounds split around each operator and parenthesis while keeping them
        // as tokens. "a b+(c|d)" gives "a b", "+", "(", "c", "|", "d", ")", and the space-only
        // pieces are then dropped.
        String[] infixExp = inputExpression.split("((?<=[()+|])|(?=[()+|]))");
        ArrayList<String> infixArray = new ArrayList<String>();
        for (int i = 0; i < infixExp.length; i++) {
            String element = infixExp[i].trim();
            if (!element.isEmpty())
                infixArray.add(element);
        }
        infixExp = infixArray.toArray(new String[infixArray.size()]);
        String[] postfixExp = infixToPostfix(infixExp);
        return calculateExpression(postfixExp);
    }
}
