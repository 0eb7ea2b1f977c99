/*
 * Inflates the subclass layout once per fragment instance and hands back that same root view on
 * later onCreateView calls. initPresenter and then initViews run only on that first inflation, so
 * findView already works inside both. onStart later starts whatever presenter initPresenter left
 * in the shared field.
 */
package com.velratix.wit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratix.wit.mvp.base.BasePresenter;

/**
 * 一个基础的Fragment
 * 提供了一种快速创建Fragment的途径
 * 初始化P层相关,可在 initPresenter 中进行
 */
public abstract class BaseFragment extends Fragment {
  public BasePresenter presenter;
  private View rootView;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), container, false); //此处get布局layout
      initPresenter(); //初始化P层

      initViews();//初始化view及其他操作
    }
    // A reused root can still be attached to the previous container, so it is detached here before
    // being returned to be added again.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    //在 onStart 中认为view已经可以进行操作了
    if (presenter != null) {//启动P层
      presenter.start();
    }
  }

  /**
   * 根据Activity的需求初始化其P层
   */
  protected void initPresenter() {
    presenter = new BasePresenter(getActivity());
  }

  protected abstract int getLayoutId();

  /**
   * 就像onCreate一样进行数据的加载,view的初始化设置等
   */
  protected void initViews() {
  }

  /**
   * 简化v的获取,无需再强制转换类型。
   */
  public <T extends View> T findView(@IdRes int id) {
    return rootView.findViewById(id);
  }
}
