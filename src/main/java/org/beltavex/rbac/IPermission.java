/*
 * Permission type used as set element and map value across the core; CoreRBAC matches permissions
 * in PA pairs by equals.
 */
package org.beltavex.rbac;

/*
* (1) 实现Comparable接口，是为了实现Java对象集合的排序；
* (2) 实现toString()，是因为我们需要显示输出相应对象；
* (3) 实现equals()和hashCode()，因为我们需要把相应对象加入到哈希表里面，这便需要我们来判断这些对象是否相等。
* 我们只能实现或派生这个接口。Java数据类型的名字由于是一个标识符，所以我们所有类的名字都不应该和一个标识符
* 如一个Java保留字冲突，所以这些类和接口的名字都不以大写的“I”开始，因为从命名惯例上来说，大写的“I”为接口所独占。
*/
public interface IPermission extends Comparable
{
    public String toString();
    public boolean equals( Object o );
    public int hashCode();
}
