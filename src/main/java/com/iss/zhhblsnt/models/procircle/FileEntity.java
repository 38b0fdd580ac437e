package com.iss.zhhblsnt.models.procircle;

/**
 * 名 称:FileEntity 环保行动附件<br>
 * 类 型:PUBLIC <br>
 */
public class FileEntity {
}
