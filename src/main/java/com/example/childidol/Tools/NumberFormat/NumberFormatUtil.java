package com.example.childidol.Tools.NumberFormat;

public class NumberFormatUtil {
    /**
     * units[k] is the unit for the digit k places from the right. Its 13 entries cover every digit
     * count a non-negative int can have.
     */
    static String[] units=new String[]{"","十","百","千","万","十万","百万","千万","亿",
                        "十亿","百亿","千亿","万亿"};
    static char[] numArray=new char[]{'零','一','二','三','四',
                        '五','六','七','八','九'};

    /**
     * 把阿拉伯整数转换为中文数字（正整数）
     */
    public static String formatInteger(int num){
        // Digits are read from the decimal text, most significant first.
        char[] val=String.valueOf(num).toCharArray();
        int len=val.length;
        StringBuilder sb=new StringBuilder();
        String numUnit;

        for(int i=0;i<len;i++){
            int n=Integer.valueOf(val[i]+"");
            boolean isZero=n==0;
            numUnit=units[len-1-i];
            if(isZero){
                // 连续的零只写一个
                if('0'!=val[i-1]){
                    sb.append(numArray[n]);
                }
            }else{
                sb.append(numArray[n]);
                sb.append(numUnit);
            }
        }
        return sb.toString();
    }


    /**
     * 把阿拉伯小数转换为中文数字
     */
    public static String formatDecimal(double decimal){
        String strDecimal = String.valueOf(decimal);
        int fraction = strDecimal.indexOf(".");
        int integer = Integer.valueOf(strDecimal.substring(0, fraction));
        // The digits after the point are parsed as one int and written digit by digit, so 3.25
        // gives "三.二五".
        int pointPoint = Integer.valueOf(strDecimal.substring(fraction + 1));
        return formatInteger(integer)+"."+formatFractionalPart(pointPoint);
    }
    /**
     * 格式化小数部分为中文数字
     */
    public static String formatFractionalPart(int decimal){
        // No units here. Each digit maps straight to its numeral, so 25 gives "二五".
        char[] val=String.valueOf(decimal).toCharArray();
        int len=val.length;
        StringBuilder sb=new StringBuilder();

        for(int i=0;i<len;i++){
            int n=Integer.valueOf(val[i]+"");
            sb.append(numArray[n]);
        }
        return sb.toString();
    }
    }
