/*
 * Turns the values collected in the nested Builder into an ATMediationRequestInfo for one of three
 * ad networks, chosen by an int type. getMediationRequestInfo first runs checkBuilder, which
 * throws MediationRequestInfoException on a null builder or an empty required string. It then
 * builds the network-specific request object and sets the builder's sourceId on it. Callers fill
 * the Builder with chained setters before calling the factory.
 */
package com.example.basemode.ad.splash;

import android.text.TextUtils;

import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.example.basemode.ad.exceptions.MediationRequestInfoException;

/**
 * 功能描述：对应平台appInfo信息数据的工厂类用于构造不同平台appInfo信息获取接口
 *
 * 直接使用
 * 聚汇平台：{@link com.anythink.core.api.ATMediationRequestInfo}
 */
public class MediationRequestInfoFactory {

  /**
   * 穿山甲，Pangle
   */
  public static final int MEDIATION_REQUEST_INFO_CJ = 0;
  /**
   * 广点通信息，Tencent
   */
  public static final int MEDIATION_REQUEST_INFO_GT = 1;
  /**
   * 快手，KS
   */
  public static final int MEDIATION_REQUEST_INFO_KS = 2;


  /**
   * 获取相应平台的对象信息
   */
  public static ATMediationRequestInfo getMediationRequestInfo(
      int medType,
      MediationRequestInfoFactory.Builder builder) throws MediationRequestInfoException {
    //验证数据的完整性
    checkBuilder(medType,builder);

    // Stays null when medType matches none of the three constants. In that case checkBuilder only
    // checks sourceId, so the call returns null instead of throwing.
    ATMediationRequestInfo atInitMediationRequestInfo = null;

    switch (medType){
      // isTemplate is read only for this type, and it is false if setIsTemplate was never called.
      case MEDIATION_REQUEST_INFO_CJ:
        //穿山甲必须填写isTemplate
        atInitMediationRequestInfo
            = new TTATRequestInfo(builder.appId,builder.placementId,builder.isTemplate);
        break;
      case MEDIATION_REQUEST_INFO_GT:
        atInitMediationRequestInfo = new GDTATRequestInfo(builder.appId,builder.placementId);
        break;
      case MEDIATION_REQUEST_INFO_KS:
        atInitMediationRequestInfo = new KSATRequestInfo(builder.appId,builder.placementId);
        break;
    }
    // sourceId is known to be non-empty here, because checkBuilder has already rejected an empty
    // one.
    if(atInitMediationRequestInfo!= null){
      atInitMediationRequestInfo.setAdSourceId(builder.sourceId);
    }
    return atInitMediationRequestInfo;
  }

  /**
   * 验证builder的数据是否符合要求，如果不符合要求，则抛出自定义异常
   */
  private static void checkBuilder(
      int medType,
      Builder builder) throws MediationRequestInfoException{
    if(builder == null)
      throw new MediationRequestInfoException("builder must not null!");

    // This check runs before the type switch, so it applies to every type, including unknown ones.
    if(TextUtils.isEmpty(builder.sourceId))
      throw new MediationRequestInfoException("TopOn sourceId must not empty!");


    // Each known type needs both appId and placementId, and TextUtils.isEmpty rejects null and ""
    // alike. For example, type 1 with placementId "" throws "gt placementId must not empty!".
    switch (medType){
      case MEDIATION_REQUEST_INFO_CJ:
        if(TextUtils.isEmpty(builder.appId))
          throw new MediationRequestInfoException("cj appId must not empty!");
        if(TextUtils.isEmpty(builder.placementId))
          throw new MediationRequestInfoException("cj placementId must not empty!");
        break;

      case MEDIATION_REQUEST_INFO_GT:
        if(TextUtils.isEmpty(builder.appId))
          throw new MediationRequestInfoException("gt appId must not empty!");
        if(TextUtils.isEmpty(builder.placementId))
          throw new MediationRequestInfoException("gt placementId must not empty!");
        break;

      case MEDIATION_REQUEST_INFO_KS:
        if(TextUtils.isEmpty(builder.appId))
          throw new MediationRequestInfoException("ks appId must not empty!");
        if(TextUtils.isEmpty(builder.placementId))
          throw new MediationRequestInfoException("ks placementId must not empty!");
        break;
    }

  }


  /**
   * String fields start as null and isTemplate starts as false; each setter returns this, so calls
   * can be chained.
   */
  public static class Builder{

    private String appId;
    private String placementId;
    private String sourceId;
    private boolean isTemplate;



    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setPlacementId(String placementId) {
      this.placementId = placementId;
      return this;
    }

    public Builder setIsTemplate(boolean isTemplate) {
      this.isTemplate = isTemplate;
      return this;
    }
    public Builder setSourceId(String sourceId){
      this.sourceId = sourceId;
      return this;
    }
  }


}
