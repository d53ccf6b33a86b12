package g.a.u.agreement;

/**
 * <p> Description : 同意协议后的回调
 */
public interface AgreementCallback {

    /**
     * 同意了协议
     */
    void onAgreed();
}
