/*
 * Keeps a table name, returned by toString, and 128 slot names preset to "cc_" plus the index,
 * such as "cc_7".
 */
package jp.valdefen.pop;

class NameTable{
	String[] num = new String[128];
	String n;

	public NameTable(String name){
		n = name;
		for(int i=0;i<num.length;i++)setCCName(i,"cc_" + String.valueOf(i));
	}

	public void setCCName(int number,String name){
		num[number] = name;
	}

	public void setTableName(String name){
		n = name;
	}

	public String toString(){
		return n;
	}
}
