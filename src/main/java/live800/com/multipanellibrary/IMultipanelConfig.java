/*
 * Supplies the grid shape and total item count that size every panel page.
 */
package live800.com.multipanellibrary;

public interface IMultipanelConfig {
    //每行item数量
    int getColumns();
    //每页显示行数
    int getRows();
    //item总数
    int getItemCount();
}
