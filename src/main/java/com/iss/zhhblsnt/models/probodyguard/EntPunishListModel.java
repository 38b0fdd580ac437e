/*
 * Holds one punishment record as plain strings and is kept in lists by EntAllInfoModel. Unlike
 * ChartModel it does not implement Serializable, so it cannot go into an Intent extra as it is and
 * needs another encoding, such as JSON, to pass between components.
 */
package com.iss.zhhblsnt.models.probodyguard;

/**
 * 名 称:EntPunishListModel 企业处罚信息<br>
 * 类 型:PUBLIC <br>
 */
public class EntPunishListModel {

	/**
	 * entId links the record back to the entry it belongs to; nothing here checks that it matches
	 * the owner it is listed under.
	 */
	private String id ;	
	private String entId ;	
	/**
	 * A date held as text in whatever form the source sends; compare or sort only after parsing
	 * it.
	 */
	private String punishDate ;	
	private String punishUnit ;	
	private String punishContent ;	
	private String violatedClause ;	
	private String basisClause ;	
	private String punishInfo ;	
	private String punishActionInfo ;	
	/**
	 * Free text; no set of allowed states is enforced here.
	 */
	private String excuteState ;	
	private String punishSlettedPaperno ;	
	/**
	 * punishPaperFileName and attachId are not checked against each other, so a record may carry
	 * one, both or neither.
	 */
	private String punishPaperFileName ;
	private String attachId ;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getEntId() {
		return entId;
	}
	public void setEntId(String entId) {
		this.entId = entId;
	}
	
	public String getPunishDate() {
		return punishDate;
	}
	public void setPunishDate(String punishDate) {
		this.punishDate = punishDate;
	}
	
	public String getPunishUnit() {
		return punishUnit;
	}
	public void setPunishUnit(String punishUnit) {
		this.punishUnit = punishUnit;
	}
	
	public String getPunishContent() {
		return punishContent;
	}
	public void setPunishContent(String punishContent) {
		this.punishContent = punishContent;
	}
	
	public String getViolatedClause() {
		return violatedClause;
	}
	public void setViolatedClause(String violatedClause) {
		this.violatedClause = violatedClause;
	}
	
	public String getBasisClause() {
		return basisClause;
	}
	public void setBasisClause(String basisClause) {
		this.basisClause = basisClause;
	}
	
	public String getPunishInfo() {
		return punishInfo;
	}
	public void setPunishInfo(String punishInfo) {
		this.punishInfo = punishInfo;
	}
	
	public String getPunishActionInfo() {
		return punishActionInfo;
	}
	public void setPunishActionInfo(String punishActionInfo) {
		this.punishActionInfo = punishActionInfo;
	}
	
	public String getExcuteState() {
		return excuteState;
	}
	public void setExcuteState(String excuteState) {
		this.excuteState = excuteState;
	}
	
	public String getPunishSlettedPaperno() {
		return punishSlettedPaperno;
	}
	public void setPunishSlettedPaperno(String punishSlettedPaperno) {
		this.punishSlettedPaperno = punishSlettedPaperno;
	}
	
	public String getPunishPaperFileName() {
		return punishPaperFileName;
	}
	public void setPunishPaperFileName(String punishPaperFileName) {
		this.punishPaperFileName = punishPaperFileName;
	}
	public String getAttachId() {
		return attachId;
	}
	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}
	
}
