/*
 * A plain data holder for one training entry: seven String fields (id, name, date, time, address,
 * production and remark), each with a getter and setter and no validation. The id accessors are
 * named getID and setID instead of getId and setId.
 */
package com.example.utils;

public class TrainInfomation {
	/**
	 * No constructor is declared, so every field stays null until its setter is called.
	 */
	private String id;
	private String name;
	private String tdate;
	private String ttime;
	private String taddr;//地址
	private String tproduction;//创意
	private String tremark;//备注

	public String getID(){
		return id;
	}
	public void setID(String id){
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTdate() {
		return tdate;
	}
	public void setTdate(String tdate) {
		this.tdate = tdate;
	}
	public String getTtime() {
		return ttime;
	}
	public void setTtime(String ttime) {
		this.ttime = ttime;
	}
	public String getTaddr(){
		return taddr;
	}
	
	public void setTaddr(String taddr){
		this.taddr = taddr;
	}
	public String getTproduction(){
		return tproduction;
	}
	
	public void setTproduction(String tproduction){
		this.tproduction = tproduction;
	}
	
	public String getTremark(){
		return tremark;
	}
	
	public void setTremark(String tremark){
		this.tremark = tremark;
	}
}
