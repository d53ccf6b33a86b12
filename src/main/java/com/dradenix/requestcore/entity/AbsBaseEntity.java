package com.dradenix.requestcore.entity;

import app.util.text.TextFormatter;

/**
 * Description: 实体类的基类，方便判断该实体类是否有效
 * add ability of <br>
 * <li><p><span>when you resolve code&msg value in Entry Inheriting {@link AbsBaseEntity AbsBaseEntity<T>}</span></p></li>
 * <li>you don't need fetch or lazy create bean "Result"</li>
 * <li>invoke easily</li>
 */
public abstract class AbsBaseEntity<R extends IResult> {

    /**
     * Created lazily on first access and cached, so later changes to subclass fields are not
     * reflected. setResult(null) makes the next access create it again.
     */
    private R mResult;

    public abstract R createResultInstance();

    /**
     * OK(), getCode() and getDesc() all go through getResult(), so any of them triggers lazy
     * creation.
     */
    public boolean OK() {
        return getResult().OK();
    }

    public int getCode(){
        return getResult().getCode();
    }

    public String getDesc(){
        return getResult().getDesc();
    }

    public R getResult(){
        if(mResult == null){
            mResult = createResultInstance();
        }
        return mResult;
    }

    public void setResult(R result){
        mResult = result;
    }

    /**
     * 做一个基本的处理
     *
     * @param containCode 是否需要包含 code
     * @return 返回基本的处理
     */
    public String formatBaseDescInfo(boolean containCode) {
        return getResult().formatBaseDescInfo(containCode);
    }

    @Override
    public String toString() {
        return TextFormatter.createBuilder("OK:")
                .append(OK())
                .append(", code:")
                .append(getCode())
                .append(", desc:")
                .append(getDesc())
                .toString();
    }
}
