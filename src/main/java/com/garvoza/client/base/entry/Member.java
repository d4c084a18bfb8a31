package com.garvoza.client.base.entry;

/**
 * 会员信息
 */
public class Member {
    public long memberId;
    public String memberAccount;
    public String memberName;
    public String memberGender;
    public String memberHead;
    public String memberCarId;
    public String memberEcn;//紧急联系人
    public String memberEcp;//紧急联系人电话
    public String memberUsual;
    public String memberType;
    public double memberBalance;
    public double memberCoupon;
    public double memberMileage;
    public boolean memberCanSign;
    public long memberCompanyId;
}
