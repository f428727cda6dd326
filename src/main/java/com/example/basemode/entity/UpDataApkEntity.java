/*
 * Holds update fields as public mutable members with no accessors.
 */
package com.example.basemode.entity;

public class UpDataApkEntity {
      public String content;
      public String downUrl;
      public int forcedUpgrade;
      public String title;
      public int upgrade;
}
