/*
 * Reward tables: getDamonds clamps the day to 9 and finds its band, 1-3, 4-6 or 7-9. It returns
 * that band's amount for index 0 to 3, or 0 for any other day.
 */
package com.welladex.myworld;

public class RewardDefine {
	static public final int[][] damonds={
			{15,30,65,90},
			{50,70,120,160},
			{120,160,220,300},
	};
	
	static public final int[] piggyTime={
			0,30,60,90
	};
	
	static public final int[][] days = {
		{1,3},
		{4,6},
		{7,9}
	};
	
	static public int getDamonds(int day,int index){
		if(index>3) return 0;
		if(day>=9) day=9;
		for(int i=0;i<days.length;i++)
			if(day>=days[i][0]&&day<=days[i][1])
				return damonds[i][index];
		return 0;
	}
}
