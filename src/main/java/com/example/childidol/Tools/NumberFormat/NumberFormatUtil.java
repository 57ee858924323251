package com.example.childidol.Tools.NumberFormat;

import java.math.BigDecimal;

public class NumberFormatUtil {
    /**
     * units[k] is the unit for the digit k places from the right, within its group of four; 万 and
     * 亿 close a group. Its 13 entries cover every digit count a non-negative int can have.
     */
    static String[] units=new String[]{"","十","百","千","万","十","百","千","亿",
                        "十","百","千","万"};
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
            // 这一节（万、亿位起的四位）是否全为零
            boolean groupZero=num/(int)Math.pow(10,len-1-i)%10000==0;
            if(isZero){
                // 连续的零只写一个，写在下一个非零数字前；一节末尾的零不写，只补上万、亿
                if(len==1||i+1<len&&'0'!=val[i+1]&&((len-1-i)%4!=0||groupZero)){
                    sb.append(numArray[n]);
                }else if((len-1-i)%4==0&&!groupZero){
                    sb.append(numUnit);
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
        // Plain digits, never scientific notation, with at least one digit after the point.
        BigDecimal plain = BigDecimal.valueOf(decimal).stripTrailingZeros();
        String strDecimal = plain.setScale(Math.max(1, plain.scale())).toPlainString();
        int fraction = strDecimal.indexOf(".");
        int integer = Integer.valueOf(strDecimal.substring(0, fraction));
        // The digits after the point are written digit by digit, leading zeros kept, so 3.25
        // gives "三.二五" and 3.05 gives "三.零五".
        String pointPoint = strDecimal.substring(fraction + 1);
        return formatInteger(integer)+"."+formatFractionalPart(pointPoint);
    }
    /**
     * 格式化小数部分为中文数字
     */
    public static String formatFractionalPart(String decimal){
        // No units here. Each digit maps straight to its numeral, so "25" gives "二五".
        char[] val=decimal.toCharArray();
        int len=val.length;
        StringBuilder sb=new StringBuilder();

        for(int i=0;i<len;i++){
            int n=Integer.valueOf(val[i]+"");
            sb.append(numArray[n]);
        }
        return sb.toString();
    }
    }
