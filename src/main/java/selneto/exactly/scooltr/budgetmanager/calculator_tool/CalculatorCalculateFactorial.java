package selneto.exactly.scooltr.budgetmanager.calculator_tool;

public class CalculatorCalculateFactorial {
    public final static int MAX = 1000;
    private int res_size;
    private int[] res;
    CalculatorCalculateFactorial() {
        res_size = 1;
        res = new int[MAX];
    }

    public int getResSize() {
        return res_size;
    }

    public int[] factorial(int n)//n is the number whose factorial is calculated
    {
        int x;
        res_size = 1;
        res[0] = 1;        //digits are stored in reverse order, starting from 1
        for (x = 2; x <= n; x++)//multiply by every number from 2 to n; for 0 or 1 the result stays 1
            res_size = multiply(x, res_size);
        return res;//digits of n!, lowest first
    }

    private int multiply(int x, int res1) {
        int carry = 0;
        for (int i = 0; i < res1; i++) {
            int prod = res[i] * x + carry;
            res[i] = prod % 10;        // keep the last digit in this cell
            carry = prod / 10;            // the rest is carried to the next cell
        }
        while (carry != 0) {// append the remaining carry as new digits
            res[res1] = carry % 10;
            carry = carry / 10;
            res1++; // number of digits grows by one
        }
        return res1;
    }
}
