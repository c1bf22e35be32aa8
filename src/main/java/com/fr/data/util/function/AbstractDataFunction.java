/*
 * Base for data functions: instances of one concrete class compare equal, clones are reset,
 * traversal stores each value in the holder, and addData folds numbers, true flags and numeric
 * text into a running double sum.
 */
package com.fr.data.util.function;

import com.fr.data.impl.GroupList;
import com.fr.stable.Primitive;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public abstract class AbstractDataFunction implements DataFunction{

	public boolean equals(Object obj){
		if(obj != null && obj instanceof AbstractDataFunction){
			return this.getClass().equals(obj.getClass());
		}
		return false;
	}

	public Object clone() throws CloneNotSupportedException {
		AbstractDataFunction cloned = (AbstractDataFunction)super.clone();
		cloned.reset();
		return cloned;
	}

	public void cal_when_traverse_result(GroupList holder, Object value) {
		holder.addData(value);
	}
	
	public void cal_after_traverse_result(GroupList holder){
		
	}
	
	/**
	 * 将value累加到sum上,返回累加结果
	 */
	public double addData(Object value, double sum){
		if(value == null || value == Primitive.NULL){//null不累计
			return sum;
		}
		if(value instanceof Number){
			double result = sum + ((Number)value).doubleValue();
			//出现精度误差时改用BigDecimal重新计算
			Pattern pattern = Pattern.compile("0000|9999");
			// A run of four zeros or nines flags rounding noise, e.g. 0.1 + 0.2 gives
			// 0.30000000000000004, so BigDecimal on the string forms recomputes 0.3.
			if(pattern.matcher(String.valueOf(result)).find()){
				BigDecimal bigDecimal = new BigDecimal(sum + "");
				bigDecimal = bigDecimal.add(new BigDecimal(value + ""));
				result = bigDecimal.doubleValue();
			}
			sum = result;
		}else if(value instanceof Boolean){
			// True counts as 1; false adds nothing.
			if((Boolean)value) sum++;
		}else{
			try{
				// Text that fails to parse leaves sum unchanged.
				sum += Double.parseDouble(value.toString());
			}catch(NumberFormatException e){}
		}
		return sum;
	}
}
